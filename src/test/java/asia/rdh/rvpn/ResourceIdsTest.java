/*
 * Reads every public static int field of DrawableRes and LayoutRes by reflection. For each id it
 * asks the app's Resources for the entry and type name, which must be the field's own name and
 * "drawable" or "layout".
 */
package asia.rdh.rvpn;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import app.res.DrawableRes;
import app.res.LayoutRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Each id of app.res resolves to the drawable or layout of its own name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idsResolveToTheirOwnNames() throws IllegalAccessException {
        // The counts pin the table sizes, so adding or removing a field without updating 108 or 39
        // fails even when every id resolves.
        assertEquals(108, assertIds(DrawableRes.class, "drawable"));
        assertEquals(39, assertIds(LayoutRes.class, "layout"));
    }

    private static int assertIds(Class<?> table, String type) throws IllegalAccessException {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Field field : table.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                int id = field.getInt(null);
                // getResourceEntryName throws Resources.NotFoundException for an id that names no
                // resource, which fails the test at that field.
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                assertEquals(field.getName(), type, resources.getResourceTypeName(id));
                count++;
            }
        }
        return count;
    }
}
