package app.alert;

/**
 * Builders of plain dialog alerts (title, message, buttons), shown through {@link Alert2}.
 */
public class AlertDialogFragment {

    public static class AlertDialogBuilder extends Alert2.BaseDialogBuilder<AlertDialogBuilder> {
    }

    public static class Builder extends Alert2.BaseDialogBuilder<Builder> {
    }
}
