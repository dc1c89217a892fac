/*
 * Reads the robot number from the first row of a content provider and caches it in a static field,
 * querying again whenever the cached value is null or blank.
 */
package robot.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class RobotNumber {
	
	private static String cachedRobotNumber;

	public static String getRobotNumber(Context context) {
		if(cachedRobotNumber == null || cachedRobotNumber.trim().length() == 0){
			cachedRobotNumber = queryRobotNumber(context);
		}
		return cachedRobotNumber;
	}

	private static String queryRobotNumber(Context context) {
		String number = null;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.efrobot.services.common/robot_info"), null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read; a null or empty cursor leaves the number null, so it
				// is not cached.
				number = cursor.getString(cursor.getColumnIndex("robotNumber"));
			}
			cursor.close();
		}
		return number;
	}
	
}
