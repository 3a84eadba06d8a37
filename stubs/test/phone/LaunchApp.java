package phone;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeto.elegantcontact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's launcher: fills the stand-in providers from a CSV file (-Dphone.data,
 * else stubs/test/phone/phone.csv), grants the permissions the manifest asks for, starts the app's launcher
 * activity, follows the activity it starts, and prints the rows of the main screen's lists.
 * Run it with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();

        PhoneProvider.register();
        fill(app.getContentResolver(), System.getProperty("phone.data", "stubs/test/phone/phone.csv"));
        shadowOf(app).grantPermissions(packageManager.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);

        Activity start = start(packageManager.getLaunchIntentForPackage(app.getPackageName()));
        Activity main = start(shadowOf(start).getNextStartedActivity());

        print("Recents", (RecyclerView) main.findViewById(R.id.recent_list));
        print("Contacts", (RecyclerView) main.findViewById(R.id.contact_list));
    }

    /**
     * Each line is "contact,name,numbers separated by ;,starred (1 or 0)" or
     * "call,number,yyyy-MM-dd HH:mm,type (1 incoming, 2 outgoing, 3 missed, 5 rejected)".
     */
    static void fill(ContentResolver resolver, String file) throws Exception {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] fields = line.split(",", -1);
            if (fields[0].equals("contact")) {
                String[] numbers = fields[2].isEmpty() ? new String[0] : fields[2].split(";");
                PhoneProvider.addContact(resolver, fields[1], fields[3].equals("1"), null, numbers);
            } else if (fields[0].equals("call")) {
                PhoneProvider.addCall(resolver, fields[1], dates.parse(fields[2]).getTime(), Integer.parseInt(fields[3]));
            }
        }
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Started " + intent.getComponent().getShortClassName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static void print(String title, RecyclerView list) {
        System.out.println(title + ":");
        for (String row : rows(list)) {
            System.out.println("  " + row);
        }
    }

    /** What each row of a list shows: the texts of its visible views, joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Every adapter position is bound, not only the ones a real RecyclerView would lay out on
        // screen, so rows below the fold are printed too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(item(list, i)));
        }
        return rows;
    }

    /** The row at position, made and bound by the list's adapter as the list does. */
    @SuppressWarnings("unchecked")
    public static View item(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text += text.isEmpty() ? child : " | " + child;
            }
        }
        return text;
    }
}
