/*
 * Copies a bundled SQLite database from the app assets to a fixed folder on external storage the
 * first time it is needed, then opens it from there. openDatabase opens the file if it exists;
 * otherwise it makes the folder, streams the asset across, and calls itself again so the second
 * pass opens the new copy.
 */
package com.prireno.sqlite.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {

    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mbafile/thd.db";
    String pathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mbafile/";
    SQLiteDatabase database;

    public boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    //创建并打开数据库
    public SQLiteDatabase openDatabase(Context context) {
        // Stays null on the failure path, so callers get null when the copy throws.
        SQLiteDatabase database = null;
        System.out.println("filePath:" + filePath);
        File jhPath = new File(filePath);
        //查看数据库是否存在
        if (jhPath.exists()) {
            Log.i("thd", "存在数据库");
            database = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
            return database;
        } else {
            //不存在先创建文件夹
            File path = new File(pathStr);
            Log.d("11111",""+path);
            Log.i("thd", "pathStr="+path);
            if (!path.exists()){
                // mkdir creates only the last folder level, so this needs the external storage
                // root to exist already.
                if (!path.mkdir()){
                    Log.i("thd", "创建失败");
                }else
                    Log.i("thd", "创建成功");
            }else
                Log.i("thd", "已经存在");
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                //得到资源
                AssetManager am = context.getAssets();
                //得到数据库的输入流
                is = am.open("thd.db");
                Log.i("thd", ""+is);
                //用输出流写到SDcard上面
                fos = new FileOutputStream(jhPath);
                Log.i("thd", "fos="+fos);
                Log.i("thd", "jhPath="+jhPath);
                //创建byte数组   用于1KB写一次
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // count bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    Log.i("thd", "得到");
                    fos.write(buffer, 0, count);
                }
                //最后关闭就可以了
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                //关闭流,删掉没写完的数据库文件
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Removing the partial file stops a later call from taking the exists branch and
                // opening a truncated database.
                jhPath.delete();
                return database;
            }
            // The output file now exists, so this call opens it rather than copying again.
            return openDatabase(context);
        }
    }
}
