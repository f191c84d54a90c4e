package com.zalriro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavero.app.R;
import com.zalriro.data.AddressManager;
import com.zalriro.utils.AppConfig;
import com.zalriro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lets the player choose the game server from the "addresses" table.
 */
public class SettingDialog extends Dialog {
	private Context mContext;
	private SettingListener mListener;
	private List<Map<String, String>> addresses;
	private ListView serverList;

	public interface SettingListener {
		/** Called off the main thread once the servers are read. */
		void onDataReady();

		/** The chosen server's app address. */
		void onClick(String urlPrefix);
	}

	public SettingDialog(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.setting_dialog);
		serverList = findViewById(R.id.server_list);
		serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClick(addresses.get(serverList.getCheckedItemPosition()).get("app_address"));
				dismiss();
			}
		});
		findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.getInstance().clearConfig(mContext);
			}
		});
	}

	/**
	 * Reads the servers on a new thread, first saving AppConfig's when the table is empty.
	 */
	public void setListener(SettingListener listener) {
		mListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				AddressManager manager = new AddressManager(mContext);
				if (!manager.isExist()) {
					manager.saveAddress(AppConfig.GAME_HOST, AppConfig.GAME_HOST, AppConfig.PAY_HOST);
				}
				addresses = manager.getAddresses();
				mListener.onDataReady();
			}
		}).start();
	}

	/**
	 * Lists the servers by name, the first one chosen.
	 */
	@Override
	public void show() {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> address : addresses) {
			names.add(address.get("name"));
		}
		serverList.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_single_choice, names));
		serverList.setItemChecked(0, true);
		super.show();
	}
}
