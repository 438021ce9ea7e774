package com.fenriro.sdk.scene;

public final class FaceMorphingFactory
{
    /** Creates new FaceMorphing with specified morphing type */
    public static FaceMorphing create(MorphingType morphingType)
    {
        // morphingType is passed on unchecked; the object is created natively.
        return FaceMorphing.CppProxy.create(morphingType);
    }

}
