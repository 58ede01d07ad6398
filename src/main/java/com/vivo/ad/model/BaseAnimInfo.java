package com.vivo.ad.model;

/**
 * What every interactive animation carries: the slide it asks for and the stage of its check.
 */
public class BaseAnimInfo {

    private InteractionConfig interaction;
    /**
     * Starts at 0 and only grows. Nothing here resets it, so a check that starts over needs a new
     * instance.
     */
    private int stage;

    public InteractionConfig getInteraction() {
        return interaction;
    }

    public BaseAnimInfo setInteraction(InteractionConfig interaction) {
        this.interaction = interaction;
        return this;
    }

    public int getStage() {
        return stage;
    }

    /**
     * Moves the check on to its next stage, once the first check of a slide has passed.
     */
    public void nextStage() {
        stage++;
    }
}
