package com.unity3d.scar.adapter.common;

/** An adapter error: its code, its description and the arguments that go with it. */
public abstract class AdErrorBase {
    private final AdErrorCode code;
    private final String description;
    private final Object[] errorArguments;

    public AdErrorBase(AdErrorCode code, String description, Object... errorArguments) {
        this.code = code;
        this.description = description;
        this.errorArguments = errorArguments;
    }

    public AdErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Object[] getErrorArguments() {
        return errorArguments;
    }

    public abstract String getDomain();
}
