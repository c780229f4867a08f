package ubuy.mazade.app.com.scandis;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2132017237;
        public static final int loading = 2132017951;

        private string() {
        }
    }
}
