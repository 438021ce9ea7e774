package ly.img.android;

/**
 * The photo editor's entry to the shared editor state (see {@link IMGLY}).
 */
public class PESDK extends IMGLY {
}
