/*
 * Loads, stores, syncs and deletes bookshelf entries from four sources: the BookManager store, a
 * legacy SQLite table, ".info" files in the download book directory, and shelf endpoints queued
 * through RequestManager. Each of the three load...Async methods starts a one-shot thread that
 * hands results back through an ActionCallback. The matching query methods can also be called
 * directly. Books read from the legacy table or from files get empty strings and zeros for their
 * catalogue fields instead of leaving them unset. The remote methods only enqueue requests, and
 * their results arrive through the callback that is passed in.
 */
package com.alnedex.hmreader.app.bookdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.Request;
import com.iflytek.lab.net.RequestManager;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookUpdateInfoWrapper;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.network.UrlConfig;
import com.alnedex.hmreader.common.parser.BookRecordParser;
import com.alnedex.hmreader.common.parser.BookUpdateInfoParser;
import com.alnedex.hmreader.common.parser.BookXmlParser;
import com.alnedex.hmreader.common.parser.NestedBookParser;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责书籍信息的存储，加载，修改，删除
 * 
 */
public class BookShelfModel {

	/**
	 * Shared BookManager singleton, read by buildUpdateParams and by LoadBooksThread for the
	 * visible-book list; the other methods fetch the singleton themselves.
	 */
	BookManager dbHelper;

	public BookShelfModel() {
		this.dbHelper = BookManager.getInstance();
	}

	/**
	 * Returns at once; LoadBooksThread reads the visible books from dbHelper and delivers them to
	 * callback.
	 */
	public void loadBookListAsync(ActionCallback<List<Book>> callback) {
		new LoadBooksThread(this, callback).start();
	}

	/**
	 * Reads every row of the GuGuBook table in iflytek.db into a new Book whose id is "jz_" plus
	 * contentid. Returns null when the database or cursor is null and an empty list when the table
	 * has no rows; the database is closed before returning.
	 */
	public List<Book> queryDbBooks() {
		List<Book> bookList = null;
		long start = System.currentTimeMillis();
		SQLiteDatabase database = HMApp.getInstance().openOrCreateDatabase("iflytek.db", 0, null);
		if (database != null) {
			Cursor cursor = database.query("GuGuBook", null, null, null, null, null, null, null);
			if (cursor != null) {
				bookList = new ArrayList<Book>();
				while (cursor.moveToNext()) {
					Book book = new Book();
					book.setName(cursor.getString(cursor.getColumnIndex("contentname")));
					book.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverurl")));
					book.setBookId("jz_" + cursor.getString(cursor.getColumnIndex("contentid")));
					try {
						// The listenlasttime column wins over readtype: 0 means plain reading and
						// any other value means TTS. Without it, readtype "1", "2" and "3" map to
						// read, TTS and audio, and other values map to read. With neither column
						// the read type stays unset, and any exception falls back to read.
						int columnIndex = cursor.getColumnIndex("listenlasttime");
						if (columnIndex != -1) {
							int listenlasttime = cursor.getInt(columnIndex);
							if (listenlasttime == 0) {
								book.setReadType(Book.BOOK_READ_TYPE_READ);
							} else {
								book.setReadType(Book.BOOK_READ_TYPE_TTS);
							}
						} else {
							columnIndex = cursor.getColumnIndex("readtype");
							if (columnIndex != -1) {
								String readType = cursor.getString(columnIndex);
								if ("1".equals(readType)) {
									book.setReadType(Book.BOOK_READ_TYPE_READ);
								} else if ("2".equals(readType)) {
									book.setReadType(Book.BOOK_READ_TYPE_TTS);
								} else if ("3".equals(readType)) {
									book.setReadType(Book.BOOK_READ_TYPE_AUDIO);
								} else {
									book.setReadType(Book.BOOK_READ_TYPE_READ);
								}
							}
						}
					} catch (Exception e) {
						book.setReadType(Book.BOOK_READ_TYPE_READ);
					}

					try {
						int columnIndex = cursor.getColumnIndex("nextreadtime");
						if (columnIndex != -1) {
							long getTime = cursor.getLong(columnIndex);
							book.setLastReadTime(getTime);
						}
					} catch (Exception e) {
					}

					try {
						int columnIndex = cursor.getColumnIndex("chapterindex");
						if (columnIndex != -1) {
							int readTextChapterId = cursor.getInt(columnIndex);
							book.setReadTextChapterId(readTextChapterId);
						}
					} catch (Exception e) {
					}

					// Any exception while reading bookmarkoffset is dropped, leaving the offset at
					// the Book default.
					try {
						int readTextChapterOffset = cursor.getInt(cursor
								.getColumnIndex("bookmarkoffset"));
						book.setReadTextChapterOffset(readTextChapterOffset);
					} catch (Exception e) {
					}
					// Only a shelfshow value of exactly 1 keeps a book visible, so 0 or 2 hide it;
					// a table without the column shows every book.
					int columnIndex = cursor.getColumnIndex("shelfshow");
					if (columnIndex != -1) {
						int shelfShow = cursor.getInt(columnIndex);
						if (shelfShow != 1) {
							book.setVisibility(false);
						} else {
							book.setVisibility(true);
						}
					} else {
						book.setVisibility(true);
					}
					// Catalogue, anchor, chapter and audio fields have no column in this table, so
					// they are filled with empty strings, false and zeros.
					book.setDescription("");
					book.setWords("");
					book.setAuthorId("");
					book.setAuthor("");
					book.setHomePage(false);
					book.setAnchorId("");
					book.setAnchorId("");
					book.setAnchor("");
					book.setSerialStatus("");
					book.setFirstCategoryId("");
					book.setFirstCategory("");
					book.setSecondCategoryId("");
					book.setSecondCategory("");
					book.setThirdCategoryId("");
					book.setThirdCategory("");
					book.setLatestChapterName("");
					book.setLatestChapterId(0);
					book.setUpdateTime("");
					book.setChapterUpdateTime("");
					book.setLatestChapterCount(0);

					book.setHasAudio(false);
					book.setAudioUpdateTime("");
					book.setAudioLatestChapterCount(0);
					bookList.add(book);
				}
				cursor.close();
			}
			database.close();
		}
		Logging.d("BookShelfModel", "查询矩阵数据库的书本信息 time： " + (System.currentTimeMillis() - start));
		return bookList;
	}

	/**
	 * Removes the GuGuBook table; any failure, such as the table not existing, is printed and
	 * swallowed.
	 */
	public void dropBookTable() {
		try {
			SQLiteDatabase database = HMApp.getInstance().openOrCreateDatabase("iflytek.db", 0, null);
			if (database != null) {
				database.execSQL("DROP TABLE GuGuBook");
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once; LoadDbBooksThread runs queryDbBooks inside its posted response step.
	 */
	public void loadDbBooksAsync(ActionCallback<List<Book>> callback) {
		new LoadDbBooksThread(this, callback).start();
	}

	/**
	 * Builds books from the ".info" files in the download book directory, newest first. Returns
	 * null when the folder is missing or empty. Directories, files without the suffix, and files
	 * for which loadBook returns null are skipped.
	 */
	public List<Book> queryLocalBooks() {
		long stamp = System.currentTimeMillis();
		final List<Book> books;
		String bookDir = DownloadManager.getInstance().getBookDir();
		File folder = new File(bookDir);
		if (folder.exists() && folder.listFiles().length > 0) {
			books = new ArrayList<Book>();
			File[] files = folder.listFiles();
			// newest files first
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File file, File newfile) {
					// The later lastModified sorts first: for times 200 and 100, compare(200, 100)
					// returns -1, so the 200 file comes first. A null entry compares equal to
					// anything.
					if (file == null || newfile == null) {
						return 0;
					}
					if (file.lastModified() < newfile.lastModified()) {
						return 1;
					} else if (file.lastModified() == newfile.lastModified()) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			for (File file : files) {
				if (!file.isDirectory() && file.getName().endsWith(".info")) {
					Book book = BookXmlParser.loadBook(null, file.getAbsolutePath());
					if (book != null) {
						book.setVisibility(true);
						// Author and author id from the file are kept when present; all other
						// catalogue fields are overwritten with empty values.
						book.setDescription("");
						book.setWords("");
						if (book.getAuthor() == null) {
							book.setAuthor("");
						}
						if (book.getAuthorId() == null) {
							book.setAuthorId("");
						}
						book.setHomePage(false);
						book.setAnchorId("");
						book.setAnchorId("");
						book.setAnchor("");
						book.setSerialStatus("");
						book.setFirstCategoryId("");
						book.setFirstCategory("");
						book.setSecondCategoryId("");
						book.setSecondCategory("");
						book.setThirdCategoryId("");
						book.setThirdCategory("");
						book.setLatestChapterName("");
						book.setLatestChapterId(0);
						book.setUpdateTime("");
						book.setChapterUpdateTime("");
						book.setLatestChapterCount(0);
						book.setHasAudio(false);
						book.setAudioUpdateTime("");
						book.setAudioLatestChapterCount(0);
						books.add(book);
					}
				}
			}
		} else {
			books = null;
		}
		Logging.d("BookShelfModel",
				"查询矩阵文件夹保存的书籍信息 time: " + (System.currentTimeMillis() - stamp));
		return books;
	}

	/**
	 * Deletes the whole download book directory with its contents; errors are printed and ignored.
	 */
	public void deleteBookFolder() {
		try {
			String bookDir = DownloadManager.getInstance().getBookDir();
			File folder = new File(bookDir);
			if (folder.exists()) {
				FileUtils.delDir(folder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once; LoadLocalBooksThread runs queryLocalBooks inside its posted response step.
	 */
	public void loadLocalBooksAsync(ActionCallback<List<Book>> callback) {
		new LoadLocalBooksThread(this, callback).start();
	}

	/**
	 * 保存书籍的信息到数据库
	 */
	public void saveBooks(List<Book> books) {
		// Books whose id is already stored are left untouched. An exception, including one from a
		// null list, ends the loop, and later books are not saved.
		try {
			for (int i = 0; i < books.size(); i++) {
				if (!BookManager.getInstance().hasBook(books.get(i).getBookId())) {
					BookManager.getInstance().saveBook(books.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或更新数据库中的书籍信息
	 */
	public void saveOrUpdateBook(Book book) {
		// Exceptions from the store are printed and not passed on to the caller.
		try {
			if (!BookManager.getInstance().hasBook(book.getBookId())) {
				BookManager.getInstance().saveBook(book);
			} else {
				// saveBook lends the stored row's key: a fetched book carries none, and update needs it
				BookManager.getInstance().saveBook(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除本地数据库保存的书籍信息
	 */
	public void deleteBook(String bookId) {
		BookManager.getInstance().deleteBook(bookId);
	}

	/**
	 * An empty bookIds string sends no request and never calls callback. Otherwise a GET with the
	 * ids and AppConfig's charge switch is queued, and the reply is parsed by
	 * BookUpdateInfoParser.
	 */
	public void fetchBookUpdate(String bookIds, ActionCallback<BookUpdateInfoWrapper> callback) {
		if (!"".equals(bookIds)) {
			RequestManager instance = RequestManager.getInstance();
			instance.enqueue(Request.newInstance()
					.get()
					.url(UrlConfig.getLatestShelfBooksUrl())
					.addParams("bookIds", bookIds)
					.addParams("cs", AppConfig.getConfig().getChargeSwitch())
					.parser(BookUpdateInfoParser.class)
					.callback(callback));
		}
	}

	/**
	 * buildUpdateParams returns null when there are no visible books; then nothing is queued and
	 * callback is never called.
	 */
	public void uploadUpdatedBooks(ActionCallback callback) {
		Map<String, Object> updBooks = buildUpdateParams();
		System.out.println("---------formatUpdateBooks------ " + updBooks);
		if (updBooks != null) {
			RequestManager instance = RequestManager.getInstance();
			instance.enqueue(Request.newInstance()
					.put()
					.url(UrlConfig.getUpdateShelfBooksUrl())
					.params(updBooks)
					.callback(callback));
		}
	}

	/**
	 * GET of the stored shelf list, with BookRecordParser and the "books" data node handed to the
	 * request.
	 */
	public void fetchRemoteBooks(ActionCallback<List<Book>> callback) {
		RequestManager instance = RequestManager.getInstance();
		instance.enqueue(Request.newInstance()
				.get()
				.url(UrlConfig.getShelfBooksUrl())
				.parser(BookRecordParser.class)
				.dataNode("books")
				.callback(callback));
	}

	/**
	 * A null map sends nothing; otherwise the map is sent as DELETE parameters and the reply is
	 * parsed by BookUpdateInfoParser.
	 */
	public void deleteRemoteBooks(Map<String, Object> deleteParams, ActionCallback callback) {
		if (deleteParams != null) {
			RequestManager instance = RequestManager.getInstance();
			instance.enqueue(Request.newInstance()
					.delete()
					.url(UrlConfig.getDeleteShelfBooksUrl())
					.params(deleteParams)
					.parser(BookUpdateInfoParser.class)
					.callback(callback));
		}
	}

	/**
	 * Flattens every visible book into indexed form keys. For example, book 0 gives
	 * "updBooks[0].bookId", "updBooks[0].chapterId", "updBooks[0].listened",
	 * "updBooks[0].progress" and "updBooks[0].updateTime". Returns null rather than an empty map
	 * when no books are visible. A null entry is skipped and leaves a gap in the indices.
	 */
	public Map<String, Object> buildUpdateParams() {
		Map<String, Object> params = new HashMap<>();
		List<Book> books = dbHelper.queryVisibleBooks();
		if (books == null || books.size() == 0) {
			params = null;
		} else {
			// offset added to the local read time before it is sent
			long timeMillis = PreferenceUtils.getInstance().getLong(
					"time_millis_gap");
			for (int i = 0; i < books.size(); i++) {
				Book book = books.get(i);
				String chapterId;
				int listened;
				long progress;
				if (book != null) {
					// Audio books report their listen time as progress, while TTS and plain
					// reading report the chapter offset. listened carries the read-type constant
					// itself, and chapterId is the text chapter id in every case.
					if(book.getReadType() == Book.BOOK_READ_TYPE_AUDIO){
                        chapterId = book.getReadTextChapterId() + "";
                        listened = Book.BOOK_READ_TYPE_AUDIO;
                        progress = book.getListenTime();
                    } else if (book.getReadType() == Book.BOOK_READ_TYPE_TTS) {
						chapterId = book.getReadTextChapterId() + "";
						listened = Book.BOOK_READ_TYPE_TTS;
						progress = book.getReadTextChapterOffset();
					} else {
						chapterId = book.getReadTextChapterId() + "";
						listened = Book.BOOK_READ_TYPE_READ;
						progress = book.getReadTextChapterOffset();
					}
					params.put("updBooks[" + i + "].bookId", book.getBookId());
					params.put("updBooks[" + i + "].chapterId", chapterId);
					params.put("updBooks[" + i + "].listened", listened);
					params.put("updBooks[" + i + "].progress", progress);
					// Example: a lastReadTime of 1000 and a stored gap of 500 give 1500, which
					// millsToTime formats into updateTime.
					long time = book.getLastReadTime() + timeMillis;
					String lastlistened = DateTimeUtil.millsToTime(time);
					params.put("updBooks[" + i + "].updateTime", lastlistened);

				}
			}
		}
		return params;
	}

	/**
	 * Removes the "jz_" prefix given to legacy ids, so "jz_123" is sent as "123"; that same id is
	 * the data node read from the reply. A null bookId throws.
	 */
	public void fetchBookInfo(String bookId, ActionCallback<Book> callback) {
		if (bookId.contains("jz_")) {
			bookId = bookId.replace("jz_", "").trim();
		}
		RequestManager instance = RequestManager.getInstance();
		instance.enqueue(Request.newInstance()
				.get()
				.url(UrlConfig.getSyncHmBooksUrl())
				.addParams("syncBookId", bookId)
				.parser(NestedBookParser.class)
				.dataNode(bookId)
				.callback(callback));
	}

	/**
	 * 修改存放书籍的文件夹
	 */
	public void renameBookFile(String oldId, String newId) {
		// Null ids change nothing, and equal ids only print a message.
		if (oldId == null || newId == null) {
			return;
		}
		try {
			if (!oldId.equals(newId)) {
				String prePath = DownloadManager.getInstance().getRootDir()
						+ "/readApp/download/content/";
				// The old folder name is the second underscore-separated part of oldId, or the
				// whole id if it has no underscore; the new name is "hm_" plus newId. Example:
				// oldId "jz_123" and newId "456" move content/123 to content/hm_456.
				String oldIdFilePath = prePath + (oldId.contains("_") ? oldId.split("_")[1] : oldId);
				String newIdFileName = "hm_" + newId;
				String newIdFilePath = prePath + newIdFileName;
				File oldFile = new File(oldIdFilePath);
				File newFile = new File(newIdFilePath);
				// Renames only when the old folder exists and the target does not, so an existing
				// target folder is left as it is.
				if (oldFile.exists()) {
					if (!newFile.exists()) {
						oldFile.renameTo(newFile);
					} else {
						System.out.println("changeNewBookIdFiledir 新文件已经存在.");
					}
				}
			} else {
				System.out.println("changeNewBookIdFiledir 新文件名和旧文件名相同...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the guguread folder under the root dir to readApp; if readApp already exists, the old
	 * folder stays where it is.
	 */
	public void migrateLegacyDir() {
		String dirName = DownloadManager.getInstance().getRootDir() + "/guguread";
		File dir = new File(dirName);
		if (dir.exists()) {
			String newDirName = DownloadManager.getInstance().getRootDir() + "/readApp";
			File newDir = new File(newDirName);
			if (!newDir.exists()) {
				dir.renameTo(newDir);
			}
		}
	}
}
