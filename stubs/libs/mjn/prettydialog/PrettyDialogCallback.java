// Stand-in for the PrettyDialog library's button callback.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
