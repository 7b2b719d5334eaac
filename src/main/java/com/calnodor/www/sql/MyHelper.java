/*
 * Keeps a three-level address database in SQLite: province, city and district tables linked by pid
 * and cid columns. On first creation it builds the tables and runs each non-blank line of a
 * GBK-encoded raw resource as an SQL statement to fill them, and an upgrade drops all three tables
 * and rebuilds them. The constructor opens the database at once and keeps it in db, which every
 * query method uses. Callers walk down the hierarchy: a province gives the pid for city lookups, a
 * city gives the cid for district lookups, and each method maps cursor rows into Province, City or
 * Country objects.
 */
package com.calnodor.www.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "city_db";// 数据库名称

    public static String TABLE_NAME_CITY = "city";// -----------------------------------------------市数据
    public static String CITY_COLUMN_CID = "cid";
    public static String CITY_COLUMN_PID = "pid";
    public static String CITY_COLUMN_CNAME = "cname";

    public static String TABLE_NAME_COUNTRY = "country";// -------------------------------------------区、县数据
    public static String COUNTRY_COLUMN_COUNID = "counid";
    public static String COUNTRY_COLUMN_CID = "cid";
    public static String COUNTRY_COLUMN_COUNNAME = "counname";

    public static String TABLE_NAME_PROVINCE = "province";// -----------------------------------------------省/直辖市数据
    public static String PROVINCE_COLUMN_PID = "pid";
    public static String PROVINCE_COLUMN_PNAME = "pname";

    public SQLiteDatabase db;

    public MyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // getReadableDatabase runs onCreate or onUpgrade when needed, so building a helper can run
        // the whole data load on the calling thread.
        db = this.getReadableDatabase();
    }

    // 创建多表，三表
    @Override
    public void onCreate(SQLiteDatabase arg0) {
        // Each table is keyed by its own id and stores the parent id as a plain integer column, so
        // the links are only kept by the inserted data.
        String sqlCity = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CITY + "(" + CITY_COLUMN_CID + "  integer not null," + CITY_COLUMN_PID
            + " integer," + CITY_COLUMN_CNAME + " varchar(80),primary key (cid));";

        String sqlCountry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_COUNTRY + "(" + COUNTRY_COLUMN_COUNID + " integer not null, "
            + COUNTRY_COLUMN_CID + " integer," + COUNTRY_COLUMN_COUNNAME + "  varchar(80),primary key (counid));";

        String sqlProvince = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PROVINCE + "(" + PROVINCE_COLUMN_PID + " integer not null,"
            + PROVINCE_COLUMN_PNAME + " varchar(80), primary key (pid));";

        arg0.execSQL(sqlCity);
        arg0.execSQL(sqlCountry);
        arg0.execSQL(sqlProvince);

        // The load uses the arg0 handle because db is not yet assigned while getReadableDatabase
        // is still running inside the constructor.
        inItData(arg0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
        // 在这改表的更新
        String drop1 = "DROP TABLE IF EXISTS " + TABLE_NAME_CITY;
        String drop2 = "DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY;
        String drop3 = "DROP TABLE IF EXISTS " + TABLE_NAME_PROVINCE;
        arg0.execSQL(drop1);
        arg0.execSQL(drop2);
        arg0.execSQL(drop3);
        // Any version change drops every row and reloads everything from the resource, so no
        // locally changed data survives an upgrade.
        onCreate(arg0);
    }

    /**
     * Each line is sent to execSQL on its own, so every statement in the resource must fit on one
     * line; an IOException is only logged, leaving whatever rows were inserted before it.
     */
    public void inItData(SQLiteDatabase database) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {

            // The resource is decoded as GBK; this must match the file's encoding or the stored
            // names come out garbled.
            inputStreamReader = new InputStreamReader(BaseApp.context.getResources().openRawResource(R.raw.addr), "GBK");// 读取txt文件的编码格式
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    database.execSQL(line);
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in the finally block, so they are closed whether the load
            // finished or stopped on an IOException.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    // 获取所有省/直辖市
    public List<Province> getAllProvince() {
        Cursor cur = null;
        // query获取表中所有列的数据
        cur = db.query(TABLE_NAME_PROVINCE, null, null, null, null, null, null);
        List<Province> list = new ArrayList<Province>();
        // 循环结果集，取出当前行数据，并在list封装好
        while (cur.moveToNext()) {
            Province p = new Province();
            // Columns are looked up by name, so the column order in the table does not matter.
            int pid = cur.getInt(cur.getColumnIndex(PROVINCE_COLUMN_PID));
            String pname = cur.getString(cur.getColumnIndex(PROVINCE_COLUMN_PNAME));
            p.setPid(pid);
            p.setPname(pname);
            list.add(p);
        }
        cur.close();
        return list;
    }

    // 根据pid获取所属市
    public List<City> getAllCityByPid(int pid) {
        List<City> list = new ArrayList<City>();
        Cursor cur = null;
        // The int is inlined in quotes, for example pid 3 gives " pid = '3' "; SQLite applies the
        // column's integer affinity to the quoted value, so it still matches integer rows.
        String filter = " pid = '" + pid + "' ";
        cur = db.query(TABLE_NAME_CITY, null, filter, null, null, null, null);
        // 循环结果集，取出当前行数据，并在list封装好
        while (cur.moveToNext()) {
            City c = new City();
            int cid = cur.getInt(cur.getColumnIndex(CITY_COLUMN_CID));
            int city_pid = cur.getInt(cur.getColumnIndex(CITY_COLUMN_PID));
            String cname = cur.getString(cur.getColumnIndex(CITY_COLUMN_CNAME));
            c.setCid(cid);
            c.setPid(city_pid);
            c.setCname(cname);
            list.add(c);
        }
        cur.close();
        return list;
    }

    // 根据cid获取所有区、县
    public List<Country> getAllCountryByCid(int cid) {
        List<Country> list = new ArrayList<Country>();
        Cursor cur = null;
        // Same inlined filter as the city lookup: cid 12 becomes " cid = '12' " and is compared
        // against the integer cid column.
        String filter = " cid = '" + cid + "' ";
        cur = db.query(TABLE_NAME_COUNTRY, null, filter, null, null, null, null);
        // 循环结果集，取出当前行数据，并在list封装好
        while (cur.moveToNext()) {
            Country c = new Country();
            int counid = cur.getInt(cur.getColumnIndex(COUNTRY_COLUMN_COUNID));
            int country_cid = cur.getInt(cur.getColumnIndex(COUNTRY_COLUMN_CID));
            String counname = cur.getString(cur.getColumnIndex(COUNTRY_COLUMN_COUNNAME));
            c.setCounid(counid);
            c.setCid(country_cid);
            c.setCounname(counname);
            list.add(c);
        }
        cur.close();
        return list;
    }

    // 根据省份,获取省份
    public Province findProvinceByPname(String pname) {
        Log.i("查找省份参数", pname);
        Cursor cur = null;
        // 构造查询条件
        String filter = " pname = ? ";
        // query获取表中所有列的数据
        cur = db.query(TABLE_NAME_PROVINCE, null, filter, new String[] { String.valueOf(pname) }, null, null, null);

        // Stays null when no province has this name; if several rows match, each pass overwrites
        // p, so the last row wins.
        Province p = null;
        // 循环结果集，取出当前行数据，并在p封装好
        while (cur.moveToNext()) {
            p = new Province();
            int pid = cur.getInt(cur.getColumnIndex(PROVINCE_COLUMN_PID));
            String name = cur.getString(cur.getColumnIndex(PROVINCE_COLUMN_PNAME));
            p.setPid(pid);
            p.setPname(name);
        }
        cur.close();
        if (p == null) {
            Log.i("省份数据查找出错", "========");
        } else {
            Log.i("查找到的省份数据", p.toString());
        }

        return p;
    }

    // 根据名字与父ID，获取市
    public City findCityByCnameAndPid(String cname, int pid) {
        // The name is bound through the ? placeholder while pid is inlined, so cname "A" with pid
        // 5 queries " cname = ? and pid = '5' " with "A" bound; it returns null on no match and
        // the last row on several.
        Cursor cur = null;
        // 构造查询条件
        String filter = " cname = ?  and  pid = '" + pid + "' ";
        // query获取表中所有列的数据
        cur = db.query(TABLE_NAME_CITY, null, filter, new String[] { String.valueOf(cname) }, null, null, null);
        City c = null;
        // 循环结果集，取出当前行数据，并在c封装好
        while (cur.moveToNext()) {
            c = new City();
            int cid = cur.getInt(cur.getColumnIndex(CITY_COLUMN_CID));
            int city_pid = cur.getInt(cur.getColumnIndex(CITY_COLUMN_PID));
            String city_name = cur.getString(cur.getColumnIndex(CITY_COLUMN_CNAME));
            c.setCid(cid);
            c.setPid(city_pid);
            c.setCname(city_name);
        }
        cur.close();
        if (c == null) {
            Log.i("城市数据查找出错", "========");
        } else {
            Log.i("查找到的城市数据", c.toString());
        }

        return c;
    }

    // 根据区县名称,获取区县
    public Country findCountryByCounNameAndPid(String counName, int cid) {
        Cursor cur = null;
        // The second argument is a city id matched against the cid column; the name is bound
        // through a placeholder, and the result stays null if nothing matches, otherwise holding
        // the last matching row.
        Country c = null;
        // 构造查询条件
        String filter = COUNTRY_COLUMN_COUNNAME + " = ? " + " AND " + COUNTRY_COLUMN_CID + " = '" + cid + "' ";
        // query获取表中所有列的数据
        cur = db.query(TABLE_NAME_COUNTRY, null, filter, new String[] { String.valueOf(counName) }, null, null, null);
        while (cur.moveToNext()) {
            c = new Country();
            int counid = cur.getInt(cur.getColumnIndex(COUNTRY_COLUMN_COUNID));
            int country_cid = cur.getInt(cur.getColumnIndex(COUNTRY_COLUMN_CID));
            String counname = cur.getString(cur.getColumnIndex(COUNTRY_COLUMN_COUNNAME));
            c.setCounid(counid);
            c.setCid(country_cid);
            c.setCounname(counname);
        }
        cur.close();
        if (c == null) {
            Log.i("区县数据查找出错", "========");
        } else {
            Log.i("查找到的区县数据", c.toString());
        }
        return c;
    }

}
