package core;

/** The attach screen's gallery pick: its activity, the file written and who gets the image. */
public class ImagePickerState {
    public Object activity;
    public Object outputFile;
    public Object listener;
}
