package core.editor.app.common.util;

/**
 * Receives taps on gallery tiles and changes of the selection.
 */
public interface PhotoListener {
    void onPhotoClick(Object obj);

    void onSelectionChanged(Object obj);
}
