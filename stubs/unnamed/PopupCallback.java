package unnamed;

// Stand-in for XPopup's popup callback: onDismiss() runs after the popup has been taken off the screen.
public class PopupCallback {
    public void onDismiss() {
    }
}
