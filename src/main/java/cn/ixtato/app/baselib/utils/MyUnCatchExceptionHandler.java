/*
 * Installs a process-wide handler for uncaught exceptions that writes the stack trace, device
 * build fields and process memory and file-descriptor figures to a timestamped text file in
 * external storage. It also leaves an empty private marker file that isCrashed can detect. It then
 * finishes the current activity or kills the process, and in NORMAL mode hands the exception on to
 * the previously installed default handler. init must run before any crash, because it sets the
 * shared context used for the marker file and clears the marker left by an earlier run.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.DataManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyUnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Set by init; setCrash and cleanCrash dereference it, so a crash handled before init would
	 * fail while writing the marker.
	 */
	private static Context mContext = null;
	/**
	 * Name of the private marker file; only its existence matters, not its contents.
	 */
	private static String locker = "lock";
	private static String dirName = "";
	private static String dirPath = null;
	public static final int NO_MESSAGE = 0;
	public static final int NORMAL = 1;
	/**
	 * Static, so the constructor's assignment applies to every instance; NO_MESSAGE stops the
	 * exception from being passed on to the previous default handler.
	 */
	private static int mode = NORMAL;
	// 系统默认的UncaughtException处理类
	private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

	public MyUnCatchExceptionHandler() {
		this(NORMAL);
	}

	public  MyUnCatchExceptionHandler(int mode) {
		// Any value other than the two constants falls back to NORMAL.
		if (mode != NO_MESSAGE && mode != NORMAL) {
			MyUnCatchExceptionHandler.mode = NORMAL;
		}else {
			this.mode = mode;
		}
	}
	/**
	 * 初始化,注册Context对象,
	 * 获取系统默认的UncaughtException处理器,
	 * 设置该CrashHandler为程序的默认处理器
	 *
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// The crash folder name is computed only when external storage is mounted at init time.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			getName(ctx);
		}

		mContext = ctx;
		// The marker from a previous crash is deleted here, so a caller that wants to know whether
		// the last run crashed must call isCrashed before init.
		cleanCrash();
		// The earlier handler is captured only once, so a repeated init does not pick up this
		// class's own handler and chain to itself.
		if (mDefaultUncaughtExceptionHandler == null) {
			mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(new MyUnCatchExceptionHandler());
	}

	/**
	 * Same steps as init(Context), but the installed handler uses the given mode.
	 */
	public static void init(int mode, Context ctx) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			getName(ctx);
		}
		mContext = ctx;
		cleanCrash();
		if (mDefaultUncaughtExceptionHandler == null) {
			mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(new MyUnCatchExceptionHandler(mode));
	}

	private static void getName(Context ctx) {
		// 保存奔溃日志的文件夹名
		dirName = ctx.getPackageName() + ".IPanda";
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report, the marker and the exit decision all run before the previous handler sees
		// the exception.
		handException(ex);
		if (mode == NORMAL && mDefaultUncaughtExceptionHandler != null) {
			mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}

	private void handException(Throwable ex) {
		ex.printStackTrace();
		saveCrashToFile(ex);

		setCrash();//设置奔溃标志

		// Flag for other code to read; it is set before the activity is finished or the process is
		// killed.
		DataManager.bforceexit = true;		// 强制退出当前界面
		try
		{
			// A live current activity is finished; if there is none, or finishing throws, the
			// process is killed.
			if(ToastManager.currcontext != null && ToastManager.currcontext.isFinishing() != true)
			{
				ToastManager.currcontext.finish();
			}else
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}catch(Exception eret)
		{
			eret.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// 设置崩溃标志文件
	private static void setCrash() {
		try {
			// Opening and then closing the stream creates an empty file, which is enough for
			// isCrashed.
			FileOutputStream fos = mContext.openFileOutput(locker, Context.MODE_PRIVATE);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 检测程序是否崩溃
	public static boolean isCrashed(Context ctx) {
		File file = ctx.getFileStreamPath(locker);
		return file.exists();
	}

	// 清除崩溃的标志
	private static void cleanCrash() {
		File file = mContext.getFileStreamPath(locker);
		file.delete();
	}

	private void createDir() {
		// The folder sits under the external storage root and is created if it is absent.
		dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirName;
		LogUtil.LogI("saveCrashToFile enter dirPath = " + dirPath);
		File dir = new File(dirPath);
		if (!dir.exists()) {

			dir.mkdirs();
		}
	}

	// 用来保存程序崩溃的堆栈信息
	private void saveCrashToFile(Throwable ex) {

		createDir();
		if (dirPath == null) {
			return;
		}
		// Names have second resolution, so two crashes in the same second map to one file and the
		// later write overwrites it.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		String fName = "crash--" + format.format(Calendar.getInstance().getTime()) + ".txt";
		// The trace first goes to a temp file so it can be read back line by line and appended
		// after the device header.
		File tmp = new File(dirPath + File.separator + "temp");
		if (tmp.exists()) {
			tmp.delete();
		}
		FileOutputStream tos = null;
		// 写临时文件
		try {
			File file = new File(dirPath + File.separator + fName);
			tos = new FileOutputStream(tmp);
			PrintWriter pw = new PrintWriter(tos);
			ex.printStackTrace(pw);
			pw.close();
			try {
				tos.flush();
				tos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 读临时文件,添加设备信息
			FileInputStream fis = new FileInputStream(tmp);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			FileOutputStream os = new FileOutputStream(file);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
			// Each header field after the first starts with CRLF followed by a comma.
			String tmp1 = "Product: " + android.os.Build.PRODUCT;

			tmp1 += "\r\n" + ", CPU_ABI: " + android.os.Build.CPU_ABI;

			tmp1 += "\r\n" + ", TAGS: " + android.os.Build.TAGS;

			tmp1 += "\r\n" + ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;

			tmp1 += "\r\n" + ", MODEL: " + android.os.Build.MODEL;

			tmp1 += "\r\n" + ", SDK: " + android.os.Build.VERSION.SDK;

			tmp1 += "\r\n" + ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;

			tmp1 += "\r\n" + ", DEVICE: " + android.os.Build.DEVICE;

			tmp1 += "\r\n" + ", DISPLAY: " + android.os.Build.DISPLAY;

			tmp1 += "\r\n" + ", BRAND: " + android.os.Build.BRAND;

			tmp1 += "\r\n" + ", BOARD: " + android.os.Build.BOARD;

			tmp1 += "\r\n" + ", FINGERPRINT: " + android.os.Build.FINGERPRINT;

			tmp1 += "\r\n" + ", ID: " + android.os.Build.ID;

			tmp1 += "\r\n" + ", MANUFACTURER: " + android.os.Build.MANUFACTURER;

			tmp1 += "\r\n" + ", USER: " + android.os.Build.USER + "\r\n";

			// The number of entries in /proc/<pid>/fd is the count of file descriptors the process
			// has open.
			File fd = new File("/proc/" + android.os.Process.myPid() + "/fd");

			File[] files = fd.listFiles();

			tmp1 += "\r\n" + ", FD: " + files.length;

			tmp1 += "========================";

			tmp1 += "\r\n" + ", status: " + showFileContent("/proc/" + android.os.Process.myPid() + "/status");

			tmp1 += "========================";

			// Integer division gives whole megabytes, truncated; for example 268435456 bytes gives
			// 256.
			tmp1 += "\r\n" + ", Java Heap Max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024);

			tmp1 += "========================";

			tmp1 += "\r\n" + ", Current used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) ;

			tmp1 += "========================";

			StringBuffer sb = new StringBuffer();
			sb.append(tmp1);
			String tmp2 = "";
			// Trace lines follow the header, each ending in CRLF.
			while ((tmp2 = reader.readLine()) != null) {
				sb.append(tmp2 + "\r\n");
			}
			LogUtil.LogE(sb.toString());
			writer.write(sb.toString());
			writer.close();
			reader.close();
			fis.close();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			try {
				// The temp file is removed whether or not the report was written.
				tmp.delete();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the same descriptor count, status and heap figures as the crash report, without the
	 * device fields or a stack trace.
	 */
	public static String getOOM(){
		String tmp1 = "";
		File fd = new File("/proc/" + android.os.Process.myPid() + "/fd");

		File[] files = fd.listFiles();

		tmp1 += "\r\n" + ", FD: " + files.length;

		tmp1 += "========================";

		tmp1 += "\r\n" + ", status: " + showFileContent("/proc/" + android.os.Process.myPid() + "/status");

		tmp1 += "========================";

		tmp1 += "\r\n" + ", Java Heap Max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024);

		tmp1 += "========================";

		tmp1 += "\r\n" + ", Current used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) ;

		tmp1 += "========================";

		return tmp1;
	}

	/**
	 * Reads the whole file line by line, joining lines with CRLF; it returns an empty string for
	 * an empty path or an I/O error.
	 */
	private static String showFileContent(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		try {
			RandomAccessFile rmf = new RandomAccessFile(path, "r");
			try {
				StringBuilder strbuilder = new StringBuilder();
				String s = "";
				while ((s = rmf.readLine()) != null) {
					strbuilder.append(s).append("\r\n");
				}
				return strbuilder.toString();
			} finally {
				rmf.close();
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		return "";
	}
}
