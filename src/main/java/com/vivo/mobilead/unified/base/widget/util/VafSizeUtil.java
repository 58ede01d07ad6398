package com.vivo.mobilead.unified.base.widget.util;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.util.DensityUtils;

public final class VafSizeUtil {

    private VafSizeUtil() {
    }

    /**
     * A size in dp as a virtual view's layout size in pixels; the match and wrap values, zero and
     * below, pass unchanged.
     */
    public static int toLayoutSize(VafContext vafContext, int size) {
        // Zero and negative values skip conversion, so 0 stays 0 and -1 stays -1.
        return size > 0 ? DensityUtils.dip2px(vafContext.getContext(), size) : size;
    }
}
