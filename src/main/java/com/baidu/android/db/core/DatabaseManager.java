/*
 * Opens one SQLite database shared through static fields and brings every registered TableSchema
 * class up to the version in its Version annotation, keeping each table's name and version as a
 * row in the MasterTable table. init must run before getDatabase: it opens the file, creates
 * missing tables, upgrades older ones inside a single transaction, and deletes the file and calls
 * itself again when SQLiteOpenHelper reports a version change. In release builds a failed upgrade
 * pass deletes the database and retries; a later failure throws. getAndSelection and
 * getOrSelection build "column=?" clauses for queries.
 */
package com.baidu.android.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.log.Logger;

import java.util.ArrayList;

/**
 * 数据库管理器, 处理数据库的创建, 初始化, 升级等
 */
public class DatabaseManager {
	private static Logger log = Logger.getLogger("DatabaseManager");

	/** 数据库实例 */
	private static SQLiteDatabase database;
	/** 数据库版本 */
	private static final int VERSION = 1;

	/** 默认数据库名字 */
	private static final String DATABASE_NAME = "iknow.db";

	/**
	 * Schema classes registered by init; the simple class name is the table name, and recursive
	 * init calls reuse this list.
	 */
	private static ArrayList<Class<? extends TableSchema>> tables = new ArrayList<Class<? extends TableSchema>>();// 所有表结构类

	/**
	 * 是否在进行数据库修复
	 */
	private static boolean isRetrying = false;

	/**
	 * 性能监控记录处理器
	 */
	private static PerformanceLogger performanceLogger;
	/**
	 * Application context kept so that getDatabase can run init again after close.
	 */
	private static Context sContext;

	/**
	 * 用连接符把各字段的 "字段=?" 条件连接起来
	 * 
	 * @param separator
	 *            连接符(and, or)
	 * @param conditions
	 *            字段数组
	 * @return 联接后的串, 无字段时为 null
	 */
	private static String getSelection(String separator, String... conditions) {
		if (conditions == null || conditions.length == 0) {
			return null;
		}
		if (conditions.length == 1) {
			return conditions[0] + "=?";
		}
		StringBuilder builder = new StringBuilder();
		int length = conditions.length;
		for (int i = 0; i < length; i++) {
			// For ("and", "a", "b") the loop yields "a=? and b=? ", with a trailing space; a
			// single column yields "a=?" with none.
			builder.append(conditions[i]).append("=? ");
			if (i < length - 1) {
				builder.append(separator + " ");
			}
		}
		return builder.toString();
	}

	/**
	 * 值采用 OR 操作符连接, 构成或操作
	 * 
	 * @param conditions
	 *            条件数组
	 * @return 联接后的串
	 */
	public static String getOrSelection(String... conditions) {
		return getSelection("or", conditions);
	}

	/**
	 * 值采用 AND 操作符连接, 构成与操作
	 * 
	 * @param conditions
	 *            条件数组
	 * @return 联接后的串
	 */
	public static String getAndSelection(String... conditions) {
		return getSelection("and", conditions);
	}

	/**
	 * 初始化数据库管理器
	 * 
	 * @param context
	 *            上下文环境
	 * @param tableClazzes
	 *            数据库创建所需的表结构类型(需要继承TableSchema基类)
	 */
	public static void init(Context context,
			ArrayList<Class<? extends TableSchema>> tableClazzes) {
		init(context, tableClazzes, defDbName);
	}

	/**
	 * Set by onUpgrade while getWritableDatabase runs, and read right after it returns.
	 */
	static boolean isDbVersionChanged = false;
	/**
	 * Name used by the two-argument init, so recursive re-inits reopen the same file.
	 */
	static String defDbName = DATABASE_NAME;

	/**
	 * 初始化数据库管理器
	 * 
	 * @param context
	 *            上下文环境
	 * @param tableClazzes
	 *            数据库创建所需的表结构类型(需要继承TableSchema基类)
	 * @param dbName
	 *            数据库名称
	 */
	public static void init(Context context,
			ArrayList<Class<? extends TableSchema>> tableClazzes, String dbName) {
		sContext = context.getApplicationContext();
		performanceLogger = new PerformanceLogger();

		tables = tableClazzes;
		defDbName = dbName;

		final String tblTable = MasterTable.class.getSimpleName();

		SQLiteOpenHelper open = new SQLiteOpenHelper(context, defDbName, null,
				VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Only the master table is created here; the schema tables are created by the loop
				// below, since they have no master row yet.
				DatabaseCreator.createTable(db, MasterTable.class,
						null);
			}

			@Override
			public void onUpgrade(final SQLiteDatabase db, int oldVersion,
					int newVersion) {
				// Only a flag is set here; the code after getWritableDatabase deletes the file and
				// rebuilds it.
				isDbVersionChanged = true;
			}
		};
		try {
			database = open.getWritableDatabase();
		} catch (Exception e) {
			database = null;

			throw new RuntimeException("数据库初始化失败", e);

		}

		//开始升级数据库
		if (!isDbVersionChanged && database != null) {

			try {
				// All creates, upgrades and master-table writes share one transaction, so an
				// exception rolls back the whole pass.
				database.beginTransaction();
				for (Class<? extends TableSchema> tableClass : tables) {
					// 获得类中设置版本号
					int version = tableClass.getAnnotation(DatabaseCreator.Version.class).value();
					// 类名即表名
					String tableName = tableClass.getSimpleName();

					// 获得数据库中当前版本号
					Cursor cursor = database.query(tblTable, new String[] { "version" }, "tableName=?",
							new String[] { tableName }, null, null, null, null);
					try {

					// A master row means the table exists; its stored version is compared with the
					// annotated one.
					if (cursor.moveToFirst()) {
						// 获得表的版本号
						int oldVersion = cursor.getInt(0);

						if (version > oldVersion) { // 需要升级

							try {
								
								// newInstance needs an accessible no-argument constructor on every
								// schema class.
								TableSchema table = tableClass.newInstance();
								table.upgrade(database, oldVersion, version);
							} catch (Exception e) {

								// 升级失败时删表重建, 否则抛出异常
								if (AppContext.isReleaseBuild()) {
									// In release builds the table's data is dropped and the table
									// recreated from the current schema.
									database.execSQL("DROP TABLE " + tableName);
									TableSchema table = tableClass.newInstance();
									table.create(database);
								} else {
									throw new RuntimeException("升级表失败:" + tableName, e);
								}
							} finally {
								// Runs even when the exception above is rethrown; that write is
								// then rolled back because the transaction never gets marked
								// successful.
								ContentValues values = new ContentValues();
								values.put("version", version);
								database.update(tblTable, values, "tableName=?", new String[] { tableName });
							}
						}

					} else { // 创建表
						TableSchema table = tableClass.newInstance();
						table.create(database);

						// 在主表中记录表的版本
						ContentValues values = new ContentValues();
						values.put("version", version);
						values.put("tableName", tableName);

						// insertOrThrow sends a failed insert to the outer catch instead of
						// returning -1.
						database.insertOrThrow(tblTable, null, values);
					}

					} finally {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
				}

				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (Exception e) {
				log.error(e, "更新表结构失败");

				try {
					// endTransaction without setTransactionSuccessful rolls back every change made
					// in this pass.
					database.endTransaction();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// 删除数据库后重新初始化一次, 再次失败则抛出异常
				if (AppContext.isReleaseBuild()) {
					database.close();
					context.deleteDatabase(defDbName);

					// isRetrying is never reset, so once it is set, any later failure throws
					// instead of deleting the file again.
					if (isRetrying) {
						throw new RuntimeException("初始化数据库失败", e);
					}

					isRetrying = true;
					init(context, tables);
				} else {
					throw new RuntimeException("升级数据库失败", e);
				}

			}
		} else { // 数据库版本变化或打开失败时, 删除数据库并重新创建

			if (database != null) {
				database.close();
			}
			context.deleteDatabase(defDbName);
			// Cleared before recursing, so the new open does not take this branch again.
			isDbVersionChanged = false;
			init(context, tables);
		}

	}

	/**
	 * 获取数据库
	 * 
	 * @return 数据库实例
	 */
	public static SQLiteDatabase getDatabase() {
		// After close, the first getDatabase call reopens the database with the last context and
		// table list.
		if (database == null && sContext != null && tables != null) {
			init(sContext, tables);
		}
		return database;
	}

	/**
	 * 关闭数据库
	 */
	public static void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		// Cleared even when already closed, so getDatabase knows to re-init.
		database = null;
	}

	public static PerformanceLogger getPerformanceLogger() {
		return performanceLogger;
	}
}
