package core.editor.app.common.util;

/**
 * Receives the object chosen by a click, such as the clicked view or the selected colour item.
 */
public interface ColorSelectListener {
    void onSelected(Object object);
}
