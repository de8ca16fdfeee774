/*
 * Callbacks that MessageDialog.show invokes on button taps, before dismissing.
 */
package com.lanrorix.guessfruit.utils;

public interface IMessageDialogClickListener
{
	/// 确定
	public abstract void OnOkClick();
	/// 取消
	public abstract void OnCancelClick();
}
