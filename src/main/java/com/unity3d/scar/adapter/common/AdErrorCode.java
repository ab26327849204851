package com.unity3d.scar.adapter.common;

/** The kinds of adapter error. */
public enum AdErrorCode {
    NO_AD_ERROR,
    INTERNAL_SHOW_ERROR,
    INTERNAL_LOAD_ERROR,
    INTERNAL_SIGNALS_ERROR,
    AD_NOT_LOADED_ERROR,
    SCAR_UNSUPPORTED,
    QUERY_NOT_FOUND_ERROR
}
