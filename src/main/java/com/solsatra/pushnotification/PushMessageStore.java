/*
 * Stores push messages in the "Message" table and registration endpoints in the "Endpoint" table
 * of a SQLite database from PushDatabaseHelper. open() must be called first, because every other
 * method uses the db field it sets; errors in each method are caught and dropped.
 */
package com.solsatra.pushnotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PushMessageStore
{
  private SQLiteDatabase db;
  private PushDatabaseHelper dbHelper;
  private String[] endpointColumns = { "_id", "transport", "registration_id" };
  private String[] messageColumns = { "_id", "pn_alarm_id", "creation_time", "schedule_time", "message_group", "type", "message_content" };

  public PushMessageStore(Context context)
  {
    this.dbHelper = new PushDatabaseHelper(context);
  }

  public void deleteMessage(String column, String value)
  {
    try
    {
      // Deletes every message row whose named column equals value, e.g. ("pn_alarm_id", "5")
      // removes all rows with that alarm id.
      this.db.delete("Message", column + "=?", new String[] { value });
    }
    catch (Exception e)
    {
    }
  }

  public void insertMessage(ContentValues values)
  {
    try
    {
      long id = this.db.insert("Message", null, values);
      Cursor cursor = this.db.query("Message", this.messageColumns, "_id = " + id, null, null, null, null);
      cursor.moveToFirst();
      cursor.close();
    }
    catch (Exception e)
    {
    }
  }

  public void open()
  {
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
    }
    catch (SQLException e)
    {
    }
  }

  public void saveEndpoint(ContentValues values)
  {
    try
    {
      // replace inserts the row, or swaps out an existing row whose unique key clashes.
      this.db.replace("Endpoint", null, values);
    }
    catch (Exception e)
    {
    }
  }
}
