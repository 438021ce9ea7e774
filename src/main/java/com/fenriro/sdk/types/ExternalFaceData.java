/*
 * Immutable holder for face geometry supplied from outside: a vertex list and model, view and
 * projection matrices as float lists. Each is exposed by a getter and printed by toString.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class ExternalFaceData
{

    final ArrayList<Float> modelMat;

    final ArrayList<Float> projMat;

    final ArrayList<Float> vertices;

    final ArrayList<Float> viewMat;

    /**
     * The arguments are vertices, modelMat, viewMat and projMat in that order. The lists are
     * stored without copying, so the getters return the caller's own instances.
     */
    public ExternalFaceData(
            ArrayList<Float> vertices,
            ArrayList<Float> modelMat,
            ArrayList<Float> viewMat,
            ArrayList<Float> projMat)
    {
        this.vertices = vertices;
        this.modelMat = modelMat;
        this.viewMat = viewMat;
        this.projMat = projMat;
    }

    public ArrayList<Float> getModelMat()
    {
        return modelMat;
    }

    public ArrayList<Float> getProjMat()
    {
        return projMat;
    }

    public ArrayList<Float> getVertices()
    {
        return vertices;
    }

    public ArrayList<Float> getViewMat()
    {
        return viewMat;
    }

    @Override
    public String toString()
    {
        return "ExternalFaceData{"
                + "vertices="
                + vertices
                + ","
                + "modelMat="
                + modelMat
                + ","
                + "viewMat="
                + viewMat
                + ","
                + "projMat="
                + projMat
                + "}";
    }
}
