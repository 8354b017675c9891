package com.solsatra.pushnotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * open() must succeed before any other call. Until then db is null, and every method swallows its
 * exceptions, so calls fail silently.
 */
public class PushMessageStore
{
  private SQLiteDatabase db;
  private PushDatabaseHelper dbHelper;
  private String[] endpointColumns = { "_id", "transport", "registration_id" };
  private String[] messageColumns = { "_id", "pn_alarm_id", "creation_time", "schedule_time", "message_group", "type", "message_content" };

  public PushMessageStore(Context paramContext)
  {
    this.dbHelper = new PushDatabaseHelper(paramContext);
  }

  public void deleteMessage(String paramString1, String paramString2)
  {
    try
    {
      // Only the value is bound as an argument. The column name goes into the SQL text as given.
      this.db.delete("Message", paramString1 + "=?", new String[] { paramString2 });
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void insertMessage(ContentValues paramContentValues)
  {
    try
    {
      long l = this.db.insert("Message", null, paramContentValues);
      Cursor localCursor = this.db.query("Message", this.messageColumns, "_id = " + l, null, null, null, null);
      localCursor.moveToFirst();
      localCursor.close();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void open()
  {
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
      return;
    }
    catch (SQLException localSQLException)
    {
    }
  }

  public void saveEndpoint(ContentValues paramContentValues)
  {
    try
    {
      // replace() removes any row that clashes on a unique key before inserting, so an existing
      // endpoint is overwritten.
      this.db.replace("Endpoint", null, paramContentValues);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
