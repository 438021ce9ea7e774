package ly.img.android.pesdk.backend.model.chunk;

/** A pooled object that can be linked to others, to be handed back with them (see RecyclerMark). */
public interface Recyclable {
    void setAlsoRecyclable(Recyclable next);

    Recyclable getAlsoRecyclable();

    void recycle();
}
