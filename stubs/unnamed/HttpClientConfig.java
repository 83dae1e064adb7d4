package unnamed;

import android.content.Context;

// Stand-in for an HTTP client setup (no library behind it): it only keeps the application context;
// nothing reads it.
public class HttpClientConfig {
    public final Context context;

    private HttpClientConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(context);
        }
    }
}
