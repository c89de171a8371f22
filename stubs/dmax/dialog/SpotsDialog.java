// Stand-in for the loading dialog of spots-dialog 1.1, which no registry here serves: a plain
// AlertDialog that says a page is loading.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context, int theme) {
        super(context, theme);
        setMessage("Loading...");
    }

    public static class Builder {
        private Context context;
        /**
         * In this stub an unset theme stays 0, the platform's default alert theme, not the
         * library's spots style.
         */
        private int theme;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, theme);
        }
    }
}
