/*
 * Static utilities used by the payment helper. They read a stream into a string, show a one-button
 * alert, write a debug log line, run chmod in a separate process and show a progress dialog.
 */
package com.android.miogameplat.huafubao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseHelper
{
	/**
	 * 将一个InputStream里面的数据读出来并且转换成字符串返回，无论在什么情况下都将inputStream给close
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try
		{
			// readLine drops line terminators and they are not added back, so multi-line input is
			// joined, e.g. "a\nb" becomes "ab".
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
		}
		catch (IOException e)
		{
			// On a read error the text read so far is still returned, and the stream is closed in
			// the finally block.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param ctx
	 * @param title
	 * @param tip
	 * @param icon
	 */
	public static void showDialog(Activity ctx, String title, String tip, int icon)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(tip);
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	/**
	 * 在控制台输出日志信息
	 * 
	 * @param tip
	 * @param log
	 */
	public static void log(String tip, String log)
	{
		Log.d(tip, log);

	}

	/**
	 * 执行 chmod 方法
	 * 
	 * @param permission
	 * @param path
	 */
	public static void chmod(String permission, String path)
	{
		try
		{
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// The process is started but not waited for, so the new mode may not be applied yet
			// when this returns. A failure to start is only printed.
			runtime.exec(command);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// 显示进度框（始终不可取消）
	public static ProgressDialog showProgress(Context ctx, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
	{
		ProgressDialog proDialog = new ProgressDialog(ctx);
		proDialog.setTitle(title);
		proDialog.setMessage(message);
		proDialog.setIndeterminate(indeterminate);
		proDialog.setCancelable(false);
		proDialog.show();
		return proDialog;
	}
}
