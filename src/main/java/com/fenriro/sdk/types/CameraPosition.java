/*
 * Immutable value holding one camera pose result: a flag, six frustum bounds, model rotation and
 * translation per axis, a head center point, and model-view and projection matrices as float
 * lists. The constructor copies each argument into a package-private final field, and the getters
 * return those fields. toString prints them in constructor order. Nothing is computed or
 * validated.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public final class CameraPosition
{

    final float frustumB;

    final float frustumF;

    final float frustumL;

    final float frustumN;

    final float frustumR;

    final float frustumT;

    /**
     * This is an int, not a boolean; the class gives no meaning to its values and stores whatever
     * is passed.
     */
    final int hasCameraPosition;

    final float headCenterX;

    final float headCenterY;

    final float modelRX;

    final float modelRY;

    final float modelRZ;

    final float modelTX;

    final float modelTY;

    final float modelTZ;

    /**
     * Stored by reference: the list given to the constructor is the one getModelViewM returns, so
     * later changes to it show through this object.
     */
    final ArrayList<Float> modelViewM;

    final ArrayList<Float> projectionM;

    /**
     * Parameter order differs from field order: hasCameraPosition first, then frustum L, R, T, B,
     * N, F, then rotations, translations, head center and the two matrices. Callers must follow
     * this order, because all the floats share one type and a swap compiles silently.
     */
    public CameraPosition(
            int hasCameraPosition,
            float frustumL,
            float frustumR,
            float frustumT,
            float frustumB,
            float frustumN,
            float frustumF,
            float modelRX,
            float modelRY,
            float modelRZ,
            float modelTX,
            float modelTY,
            float modelTZ,
            float headCenterX,
            float headCenterY,
            ArrayList<Float> modelViewM,
            ArrayList<Float> projectionM)
    {
        this.hasCameraPosition = hasCameraPosition;
        this.frustumL = frustumL;
        this.frustumR = frustumR;
        this.frustumT = frustumT;
        this.frustumB = frustumB;
        this.frustumN = frustumN;
        this.frustumF = frustumF;
        this.modelRX = modelRX;
        this.modelRY = modelRY;
        this.modelRZ = modelRZ;
        this.modelTX = modelTX;
        this.modelTY = modelTY;
        this.modelTZ = modelTZ;
        this.headCenterX = headCenterX;
        this.headCenterY = headCenterY;
        this.modelViewM = modelViewM;
        this.projectionM = projectionM;
    }

    public float getFrustumB()
    {
        return frustumB;
    }

    public float getFrustumF()
    {
        return frustumF;
    }

    public float getFrustumL()
    {
        return frustumL;
    }

    public float getFrustumN()
    {
        return frustumN;
    }

    public float getFrustumR()
    {
        return frustumR;
    }

    public float getFrustumT()
    {
        return frustumT;
    }

    public int getHasCameraPosition()
    {
        return hasCameraPosition;
    }

    public float getHeadCenterX()
    {
        return headCenterX;
    }

    public float getHeadCenterY()
    {
        return headCenterY;
    }

    public float getModelRX()
    {
        return modelRX;
    }

    public float getModelRY()
    {
        return modelRY;
    }

    public float getModelRZ()
    {
        return modelRZ;
    }

    public float getModelTX()
    {
        return modelTX;
    }

    public float getModelTY()
    {
        return modelTY;
    }

    public float getModelTZ()
    {
        return modelTZ;
    }

    public ArrayList<Float> getModelViewM()
    {
        return modelViewM;
    }

    /**
     * Returns the same list instance held in the field; no defensive copy is made.
     */
    public ArrayList<Float> getProjectionM()
    {
        return projectionM;
    }

    @Override
    public String toString()
    {
        // The output is flat key=value pairs joined by commas, for example
        // CameraPosition{hasCameraPosition=1,frustumL=-0.5,...}. Lists print with ArrayList
        // formatting, so a model-view list of 1.0 and 0.0 appears as modelViewM=[1.0, 0.0].
        return "CameraPosition{"
                + "hasCameraPosition="
                + hasCameraPosition
                + ","
                + "frustumL="
                + frustumL
                + ","
                + "frustumR="
                + frustumR
                + ","
                + "frustumT="
                + frustumT
                + ","
                + "frustumB="
                + frustumB
                + ","
                + "frustumN="
                + frustumN
                + ","
                + "frustumF="
                + frustumF
                + ","
                + "modelRX="
                + modelRX
                + ","
                + "modelRY="
                + modelRY
                + ","
                + "modelRZ="
                + modelRZ
                + ","
                + "modelTX="
                + modelTX
                + ","
                + "modelTY="
                + modelTY
                + ","
                + "modelTZ="
                + modelTZ
                + ","
                + "headCenterX="
                + headCenterX
                + ","
                + "headCenterY="
                + headCenterY
                + ","
                + "modelViewM="
                + modelViewM
                + ","
                + "projectionM="
                + projectionM
                + "}";
    }
}
