/*
 * Every operation works out the entity type, table name and column fields again by reflection,
 * then opens a database from SmartDBHelper and closes it in a finally block, so no connection
 * stays open between calls. insert and upDate turn fields into ContentValues through putValue, and
 * queryAll turns cursor rows back into new entities through setValue.
 */
package com.tordatia.home.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordatia.home.dao.SmartDBHelper;
import com.tordatia.home.dao.annoation.Column;
import com.tordatia.home.dao.annoation.ID;
import com.tordatia.home.dao.annoation.TableName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO 的通用实现：按实体上的注解（类上的 @TableName，主键上的 @ID，字段上的 @Column）
 * 把实体映射到 smart.db 的表中。实体类型取自子类（如 LightDAOImpl）的泛型父类。
 */
public class DAOSupport<M> implements DAO<M> {

	private static final String TAG = "DAOSupport";

	protected Context context;
	protected SmartDBHelper helper;

	public DAOSupport(Context context) {
		this.context = context;
		helper = new SmartDBHelper(context);
	}

	@Override
	public long insert(M entity) {
		ContentValues values = new ContentValues();
		for (Field field : getColumnFields()) {
			ID id = field.getAnnotation(ID.class);
			// 自增长的主键由数据库生成
			if (id != null && id.autoincrement()) {
				continue;
			}
			putValue(values, field, entity);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
			return db.insert(getTableName(), null, values);
		} finally {
			db.close();
		}
	}

	@Override
	public int delete(Serializable id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Matches on the @ID column. The id is passed as text through String.valueOf, so an
			// int 5 becomes "5". Returns the number of deleted rows.
			return db.delete(getTableName(), getColumnName(getIdField()) + " = ?",
					new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	@Override
	public int upDate(M entity) {
		ContentValues values = new ContentValues();
		Field idField = getIdField();
		for (Field field : getColumnFields()) {
			// The key is left out of the values and used only in the WHERE clause, so upDate never
			// changes an entity's id; it returns the number of rows updated.
			if (field != idField) {
				putValue(values, field, entity);
			}
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			return db.update(getTableName(), values, getColumnName(idField) + " = ?",
					new String[] { String.valueOf(getValue(idField, entity)) });
		} finally {
			db.close();
		}
	}

	@Override
	public List<M> queryAll() {
		List<M> list = new ArrayList<M>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);
		try {
			List<Field> fields = getColumnFields();
			while (cursor.moveToNext()) {
				M entity = getInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(getColumnName(field));
					// Columns the cursor lacks are skipped, leaving those fields at their
					// constructor defaults.
					if (index != -1) {
						setValue(field, entity, cursor, index);
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 实体的类型：子类声明的泛型参数，如 LightDAOImpl extends DAOSupport&lt;Light&gt; 中的 Light
	 */
	@SuppressWarnings("unchecked")
	protected Class<M> getEntityClass() {
		// Works only on a subclass that fixes the type argument, such as LightDAOImpl extends
		// DAOSupport<Light>. On a plain DAOSupport instance the superclass is Object and this cast
		// fails.
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
		return (Class<M>) type.getActualTypeArguments()[0];
	}

	protected M getInstance() {
		try {
			// Needs a no-argument constructor the reflection call can reach; any failure is
			// rethrown unchecked.
			return getEntityClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("不能创建实体 " + getEntityClass(), e);
		}
	}

	protected String getTableName() {
		TableName tableName = getEntityClass().getAnnotation(TableName.class);
		if (tableName == null) {
			throw new IllegalStateException(getEntityClass() + " 没有 @TableName");
		}
		return tableName.value();
	}

	/**
	 * 实体及其父类中所有带 @Column 的字段
	 */
	private List<Field> getColumnFields() {
		List<Field> fields = new ArrayList<Field>();
		// Starts at the entity class and climbs toward Object, so for Light its own _id comes
		// before the Device columns.
		for (Class<?> c = getEntityClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private Field getIdField() {
		for (Field field : getColumnFields()) {
			if (field.isAnnotationPresent(ID.class)) {
				return field;
			}
		}
		// Thrown when no column field carries @ID, which both delete and upDate need.
		throw new IllegalStateException(getEntityClass() + " 没有 @ID");
	}

	private String getColumnName(Field field) {
		return field.getAnnotation(Column.class).value();
	}

	private Object getValue(Field field, M entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void putValue(ContentValues values, Field field, M entity) {
		String column = getColumnName(field);
		Object value = getValue(field, entity);
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else {
			values.put(column, value.toString());
		}
	}

	private void setValue(Field field, M entity, Cursor cursor, int index) {
		Class<?> type = field.getType();
		try {
			// int and Integer fields are read with getInt; any other field type is set from
			// getString.
			if (type == int.class || type == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else {
				field.set(entity, cursor.getString(index));
			}
		} catch (IllegalAccessException e) {
			Log.e(TAG, "不能设置字段 " + field.getName(), e);
		}
	}
}
