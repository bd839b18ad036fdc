/*
 * Sets up the shared context, MMKV storage and the Room database when the process starts.
 */
package cc.solmedor.www;

import android.app.Application;

import androidx.room.Room;

import com.tencent.mmkv.MMKV;

import app.database.AppDatabaseHolder;
import cc.solmedor.www.common.db.AppDatabase;
import core.AppContextProvider;
import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class App extends Hilt_App {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        MMKV.initialize(this);
        // The database is kept in a static field; Room opens the file only on first access, not
        // here.
        AppDatabaseHolder.db = Room.databaseBuilder(this, AppDatabase.class, "app.db").build();
    }
}
