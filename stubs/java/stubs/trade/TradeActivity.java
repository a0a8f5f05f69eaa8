package stubs.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the shopping platform's trade service (cart, orders, logistics and after-sale pages), which is not
 * rebuilt (stubs/, see README): it receives the page asked for and only shows its name.
 */
public class TradeActivity extends Activity {

    public static final String EXTRA_PAGE = "page";

    public static void show(Context context, String page) {
        context.startActivity(new Intent(context, TradeActivity.class).putExtra(EXTRA_PAGE, page));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView pageView = new TextView(this);
        pageView.setText("trade page: " + getIntent().getStringExtra(EXTRA_PAGE));
        setContentView(pageView);
    }
}
