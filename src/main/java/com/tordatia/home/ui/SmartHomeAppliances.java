/*
 * Grid menu of appliance types that opens the matching control screen, with position 4 guarded by
 * a password kept in the "config" SharedPreferences. An item click reads the "lock" flag and posts
 * a message to the handler: what 1 shows the enter-password dialog and what 2 shows the
 * set-password dialog. Setting stores a salted PBKDF2 value from lockHash and sets "lock" to true.
 * Entering checks the input with lockMatches and, on success, opens SmartLock and finishes this
 * screen.
 */
package com.tordatia.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.adapter.SmartAppliances_GridViewAdapter;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SmartHomeAppliances extends Activity {
	private GridView grid;
	private SmartAppliances_GridViewAdapter adapter;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smartappliances_layout);

		init();
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartHomeAppliances.this,
						SmartHome.class));
				finish();
			}
		});
		grid = (GridView) findViewById(R.id.appliance_grid);
		adapter = new SmartAppliances_GridViewAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent i = null;
				// Positions 0 and 1 both open SmartBox; position 4 leaves i null, so the
				// startActivity below is skipped and only the handler message acts.
				switch (position) {
				case 0:
					i = new Intent(context, SmartBox.class);
					break;
				case 1:
					i = new Intent(context, SmartBox.class);
					break;
				case 2:
					i = new Intent(context, SmartDVD.class);
					break;
				case 3:
					i = new Intent(context, SmartAirConditionShowroom.class);
					break;
				case 4:
					// 已设置过密码则弹出开锁框，否则先设置密码
					boolean lock = getSharedPreferences("config", 0)
							.getBoolean("lock", false);
					Log.d("SSS", lock + "");
					// Message.obtain takes a message from the shared pool instead of allocating
					// one.
					Message msg = Message.obtain();
					if (lock) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					handler.sendMessage(msg);
					break;
				case 5:
					i = new Intent(context, SmartAmplifier.class);
					break;
				case 6:
					i = new Intent(context, SmartProjector.class);
					break;
				case 7:
					i = new Intent(context, SmartCurtain.class);
					break;
				default:
					break;
				}
				if (i != null) {
					startActivity(i);
				}
			}
		});
	}

	private Context context = this;
	/**
	 * Created in a field initializer on the UI thread, so its messages and the dialogs they build
	 * run on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Read once when the dialog opens; if no password was ever stored, pass is null
				// and the confirm button does nothing.
				String pass = getSharedPreferences("config", 0).getString(
						"lockpass", null);

				Dialog dlg = new Dialog(SmartHomeAppliances.this);
				final View view = LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.smart_lock_dialog_view, null);
				dlg.setContentView(view);
				Button open = (Button) view.findViewById(R.id.confirm);
				Button cancel = (Button) view.findViewById(R.id.cancel);
				final EditText password = (EditText) view
						.findViewById(R.id.pas);
				String tempPass = password.getText().toString();
				dlg.setTitle("请输入密码");
				open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Re-read at click time because tempPass above was captured when the
						// dialog was built, before anything was typed.
						EditText password = (EditText) view
								.findViewById(R.id.pas);
						String tempPass = password.getText().toString();
						if (pass != null) {
							if (tempPass != null && lockMatches(tempPass, pass)) {
								Toast.makeText(context, "开锁成功", 0).show();
								dlg.dismiss();
								startActivity(new Intent(
										SmartHomeAppliances.this,
										SmartLock.class));
								finish();

							} else {
								Toast.makeText(getApplicationContext(),
										"密码错误", 0).show();
							}
						}

					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dlg.show();
				break;
			case 2:
				final View vv = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.set_lock_pass_dialog_view, null);
				final Dialog dialog = new Dialog(SmartHomeAppliances.this);
				dialog.setContentView(vv);
				dialog.setTitle("首次使用先设置密码");
				Button set = (Button) vv.findViewById(R.id.confirm_1);
				Button cl = (Button) vv.findViewById(R.id.cancel_1);
				set.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences ss = getSharedPreferences("config",
								0);
						EditText pa = (EditText) vv.findViewById(R.id.passs);
						String passcode = pa.getText().toString();
						SharedPreferences.Editor edit = ss.edit();

						// getText().toString() does not return null, so the length check is what
						// rejects an empty entry.
						if (passcode != null && passcode.length() > 0) {
							// Each call draws a new random salt, so setting the same password
							// twice stores different strings.
							edit.putString("lockpass", lockHash(passcode));
							edit.putBoolean("lock", true);
							edit.commit();
							dialog.dismiss();
						} else {
							Toast.makeText(context, "密码为空", 1).show();
						}
					}
				});
				cl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
		}
	};

	/** 门锁密码只保存 "盐:PBKDF2哈希"（Base64），不保存明文 */
	static String lockHash(String pass) {
		// Base64 never produces ':', so the salt and hash can be split at the first ':'; NO_WRAP
		// keeps newlines out of the stored string.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return lockHash(pass, Base64.encodeToString(salt, Base64.NO_WRAP));
	}

	private static String lockHash(String pass, String salt) {
		try {
			// 10000 iterations and a 256-bit key give 32 bytes, or 44 Base64 characters; the
			// 16-byte salt is 24 characters, so the stored value is 24 + 1 + 44 = 69 characters.
			PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return salt + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Turns the checked exception into an unchecked one, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** 输入的密码与保存的哈希是否一致；旧版本明文保存的密码比对一次，相符即改存哈希 */
	private boolean lockMatches(String pass, String stored) {
		// For a stored value "salt:hash", i is 24; a stored value with no ':' gives -1.
		int i = stored.indexOf(':');
		// A stored value without ':' is treated as the password itself; on a match it is replaced
		// by a salted hash before returning.
		if (i < 0 && pass.equals(stored)) {
			getSharedPreferences("config", 0).edit().putString("lockpass", lockHash(pass)).commit();
			return true;
		}
		// Rehashes the input with the stored salt and compares the full "salt:hash" strings; i > 0
		// rejects a value that starts with ':'.
		return i > 0 && MessageDigest.isEqual(lockHash(pass, stored.substring(0, i)).getBytes(), stored.getBytes());
	}
}
