/*
 * Writes one CREATE TABLE per model class when the database is first made, reading the same
 * annotations as BaseDao so the columns match what it reads and writes.
 */
package com.telmevex.car.save.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

import java.lang.reflect.Field;

/**
 * 根据模型类的注解 (@Table/@Column/@PrimaryKey) 建表的数据库帮助类
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {
	private final Class[] modelClasses;

	public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> modelClass : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE ")
					.append(modelClass.getAnnotation(Table.class).name()).append(" (");
			// sep is empty before the first column, so two columns give "(id INTEGER PRIMARY KEY
			// AUTOINCREMENT, name TEXT)".
			String sep = "";
			for (Field field : modelClass.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				// Fields without @Column get no column; these are the same fields BaseDao skips.
				if (column == null) {
					continue;
				}
				sql.append(sep).append(column.name()).append(' ');
				// The key test comes first, so a key field gets the autoincrement type whatever
				// its Java type.
				if (field.isAnnotationPresent(PrimaryKey.class)) {
					sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				} else if (field.getType() == Integer.class || field.getType() == int.class) {
					sql.append("INTEGER");
				} else {
					// String 与 Date ("yyyy-MM-dd HH:mm:ss") 都存为文本
					sql.append(column.length() > 0 ? "VARCHAR(" + column.length() + ")" : "TEXT");
				}
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	/**
	 * 目前只有版本 1
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
