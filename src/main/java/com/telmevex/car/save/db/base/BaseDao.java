/*
 * Maps a model class to one table by reflection. The constructor collects the @Column fields once
 * and notes the @PrimaryKey field. insert and update build ContentValues from a model without the
 * key, and the queries turn each row into a new instance. Dates go out and come back as text in
 * one pattern, so they keep whole seconds only.
 */
package com.telmevex.car.save.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 按注解把模型类的字段映射到表的列; 所有值都作为参数传给 SQLite
 */
public class BaseDao<T> {
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private final SQLiteOpenHelper helper;
	private final Class<T> modelClass;
	private final String table;
	/**
	 * Declared fields only, in getDeclaredFields order; a superclass's fields are not mapped.
	 */
	private final List<Field> fields = new ArrayList<Field>();
	private String idColumn;
	private Field idField;

	public BaseDao(SQLiteOpenHelper helper, Class<T> modelClass) {
		this.helper = helper;
		this.modelClass = modelClass;
		table = modelClass.getAnnotation(Table.class).name();
		for (Field field : modelClass.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				field.setAccessible(true);
				fields.add(field);
				if (field.isAnnotationPresent(PrimaryKey.class)) {
					idField = field;
					idColumn = column.name();
				}
			}
		}
	}

	/**
	 * @return SQLite 分配的主键, 失败时为 -1
	 */
	public long insert(T model) {
		return helper.getWritableDatabase().insert(table, null, toValues(model));
	}

	public int update(T model) {
		try {
			// The key's current value is the sole WHERE argument; the result counts the rows
			// changed.
			return helper.getWritableDatabase().update(table, toValues(model), idColumn + " = ?",
					new String[]{String.valueOf(idField.get(model))});
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public T queryForId(int id) {
		List<T> list = query(idColumn + " = ?", new String[]{String.valueOf(id)});
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> queryForAll() {
		return query(null, null);
	}

	private List<T> query(String selection, String[] args) {
		// Rows come sorted by the key column; a null selection reads the whole table.
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null, null, idColumn);
		try {
			List<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				// The model class needs a no-argument constructor; each row gets a fresh instance.
				T model = modelClass.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
					// A NULL column leaves the field at its constructed value.
					if (cursor.isNull(index)) {
						continue;
					}
					if (field.getType() == Integer.class || field.getType() == int.class) {
						field.set(model, cursor.getInt(index));
					} else if (field.getType() == Date.class) {
						field.set(model, new SimpleDateFormat(DATE_PATTERN).parse(cursor.getString(index)));
					} else {
						field.set(model, cursor.getString(index));
					}
				}
				list.add(model);
			}
			return list;
		} catch (Exception e) {
			// Reflection failures and date parse failures alike come out as RuntimeException.
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 主键以外的列; 主键留给 SQLite 分配
	 */
	private ContentValues toValues(T model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				if (field == idField) {
					continue;
				}
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(model);
				// A null field writes SQL NULL, so update can clear a column.
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Integer) {
					values.put(name, (Integer) value);
				} else if (value instanceof Date) {
					values.put(name, new SimpleDateFormat(DATE_PATTERN).format((Date) value));
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}
}
