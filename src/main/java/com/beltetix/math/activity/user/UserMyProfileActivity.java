/*
 * Shows the signed-in user's avatar, nickname and sex as a list of rows and lets the user change
 * each one through dialogs and network requests. onCreate builds the rows, and building them
 * stores the avatar, nickname and sex views in fields that refreshProfile fills from LoginManager
 * on every resume. Each edit sends a request, stores the handle in requestCall so a cancelled
 * waiting dialog can abort it, and on success saves the changed user back through LoginManager. A
 * new avatar travels through three steps: photo pick (request 1000), crop (request 1002), then
 * upload and profile update.
 */
package com.beltetix.math.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.toolbox.BitmapTransformer;
import com.network.http.toolbox.RoundedCornerTransformer;
import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.base.KeyValuePair;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.dialog.ItemClickListener;
import com.baidu.homework.common.ui.dialog.core.AlertDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.DialogConfig;
import com.baidu.sapi2.social.config.Sex;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.ImageUpload;
import com.beltetix.math.common.net.model.v1.UserAvatarUpdate;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.common.net.model.v1.UserNameUpdate;
import com.beltetix.math.common.net.model.v1.UserSexUpdate;
import com.beltetix.math.user.LoginManager;
import com.beltetix.math.utils.ImageUrlUtil;
import com.beltetix.math.utils.photo.PhotoCaptureHelper;
import com.beltetix.math.utils.photo.PhotoHelper;
import com.beltetix.math.utils.photo.PhotoPreference;
import com.beltetix.math.utils.photo.PhotoSource;
import com.beltetix.math.utils.photo.SystemCameraActivity;
import com.beltetix.math.utils.photo.simplecrop.SimpleImageCropActivity;
import com.beltetix.math.widget.DotSize;
import com.beltetix.math.widget.NoDecorAvatarView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UserMyProfileActivity extends TitleActivity {
	/**
	 * Indexed by Sex.getSexType() in refreshProfile, so the type values must fall in 0..2 in this
	 * label order.
	 */
	public static final int[] sexLabels = { R.string.user_sex_unknown, R.string.user_sex_boy, R.string.user_sex_girl };
	private LinearLayout listContainer;
	private BitmapTransformer avatarDisplayOptions = new RoundedCornerTransformer(DisplayUtils.dp2px(30f));
	CommonDialogHelper loadingDialog = new CommonDialogHelper();
	private PhotoHelper photoHelper = new PhotoHelper();
	/**
	 * Cropped avatar written to disk in onActivityResult; kept so updateAvatar can delete it once
	 * the server accepts the new avatar.
	 */
	File avatarFile;
	/**
	 * Row descriptors built by initItems; their order is the display order and the enabled flag
	 * picks the divider drawn after each row.
	 */
	private ArrayList<UserStatus> items = new ArrayList<UserStatus>();
	private NoDecorAvatarView avatarView;
	private TextView sexView;
	TextView nicknameView;
	UserInfo.User user;
	private List<KeyValuePair<Sex, String>> sexOptions = new ArrayList<KeyValuePair<Sex, String>>();
	/**
	 * Sex type of the current user, read again each time the sex dialog opens; a click on the same
	 * value closes the dialog without a request.
	 */
	int selectedSex = 0;
	/**
	 * Most recent network request; each new request overwrites it and cancelRequest uses it to
	 * abort.
	 */
	Request<?> requestCall;

	public static Intent createIntent(Context context) {
		return new Intent(context, UserMyProfileActivity.class);
	}

	public static Intent createRefreshIntent(Context context) {
		Intent intent = new Intent(context, UserMyProfileActivity.class);
		// CLEAR_TOP removes activities above an existing instance in the task, and onResume then
		// reloads the profile data.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_profile_list);
		initItems();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes saved by LoginManager while the screen was
		// hidden.
		refreshProfile();
	}

	void refreshProfile() {
		// Without a logged-in user there is nothing to show, so the screen closes; this also
		// covers a user who logged out elsewhere.
		user = LoginManager.getInstance().getUser();
		if (user == null) {
			finish();
			return;
		}
		avatarView.setShowDecor(false);
		avatarView.loadImage(true);
		avatarView.setSize(DotSize.Small);
		avatarView.loadAvatar(ImageUrlUtil.toImageUrl(user.avatar), user.sex, avatarDisplayOptions);
		nicknameView.setText(user.uname);
		// Relies on createItemView having assigned avatarView, nicknameView and sexView during
		// onCreate, which runs before the first onResume.
		sexView.setText(getString(sexLabels[user.sex.getSexType()]));
	}

	private void initViews() {
		setTitleText(getString(R.string.user_activity_profile_title));
		findViewById(R.id.uapl_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLoadingDialog().showConfirmDialog(UserMyProfileActivity.this, "", "取消", "确定", new ButtonClickListener() {
					@Override
					public void onPositiveClick() {
					}

					@Override
					public void onNegativeClick() {
						LoginManager.getInstance().clearLoginState(true);
						finish();
					}
				}, "确定要退出登录吗？");
			}
		});
		listContainer = (LinearLayout) findViewById(R.id.user_my_profile_list_container);
		addItems();
	}

	private void initItems() {
		items.clear();
		// The second argument is the enabled flag; it only picks the divider style in addItems:
		// true gives a section divider, false gives a thin one.
		items.add(new UserStatus(R.string.user_image, true));
		items.add(new UserStatus(R.string.user_nickname, false));
		items.add(new UserStatus(R.string.user_sex, true));
	}

	/**
	 * Inflates one row, sets its height to 70dp for the avatar row and 50dp for the others, and
	 * stores the views that refreshProfile updates. Any exception yields null, and addItems then
	 * skips the row.
	 */
	public View createItemView(final UserStatus uc) {
		View itemView = null;
		try {
			itemView = LayoutInflater.from(this).inflate(R.layout.user_activity_profile_list_item, null);
			((TextView) itemView.findViewById(R.id.user_profile_classify_name)).setText(uc.code);
			TextView textView = (TextView) itemView.findViewById(R.id.user_profile_classify_value);

			if (uc.code != R.string.user_image) {
				itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(50.0f)));
			} else {
				itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(70.0f)));
			}

			switch (uc.code) {
			case R.string.user_image:
				itemView.findViewById(R.id.user_rl_profile_portrait).setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				avatarView = (NoDecorAvatarView) itemView.findViewById(R.id.user_profile_portrait);
				// The avatar view gets its own click handler as well as the row handler, so a tap
				// on either opens the photo source dialog.
				avatarView.setSize(DotSize.Small).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickAvatar();
					}
				});
				break;
			case R.string.user_nickname:
				nicknameView = textView;
				break;
			case R.string.user_sex:
				sexView = textView;
				break;
			}

			itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClick(uc.code);
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			itemView = null;
		}
		return itemView;
	}

	/**
	 * With the three rows from initItems the container holds: section divider, avatar, section
	 * divider, nickname, thin divider, sex, section divider.
	 */
	private void addItems() {
		addSectionDivider();
		for (UserStatus uc : items) {
			View itemView = createItemView(uc);
			if (itemView != null) {
				listContainer.addView(itemView);
			}
			// add divider
			if (uc.enabled) {
				addSectionDivider();
			} else {
				addDivider();
			}
		}
	}

	private void addDivider() {
		// Passing the container as root with attachToRoot defaulting to true adds the divider
		// directly; addSectionDivider instead inflates detached and adds it explicitly.
		LayoutInflater.from(this).inflate(R.layout.mid_divider, listContainer);
	}

	private void addSectionDivider() {
		View dividerView = LayoutInflater.from(this).inflate(R.layout.user_my_profile_divider, listContainer, false);
		listContainer.addView(dividerView);
	}

	public void onItemClick(int code) {
		switch (code) {
		case R.string.user_image:
			pickAvatar();
			break;
		case R.string.user_nickname:
			showNicknameDialog();
			break;
		case R.string.user_sex:
			showSexDialog();
			break;
		}
	}

	/**
	 * Buttons are crossed over: the positive button carries the cancel label and only dismisses,
	 * while the negative button carries the confirm label and validates and submits.
	 */
	private void showNicknameDialog() {
		String nickname = getResources().getString(R.string.user_nickname_set_title);
		String leftStr = getResources().getString(R.string.user_dialog_cancel);
		String rightStr = getResources().getString(R.string.user_dialog_confirm);
		RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.user_dialog_update_nickname, null);
		final EditText text = (EditText) root.findViewById(R.id.user_et_nickname_input);
		final TextView view = (TextView) root.findViewById(R.id.user_tv_nickname_promopt);
		text.setHint(R.string.user_nickname_input_hint);
		text.setHintTextColor(Color.parseColor("#afafaf"));
		InputFilter[] filters = text.getFilters();
		// Existing filters are copied and one more is appended, so filters already set on the
		// field from the layout stay in effect; a null array counts as zero.
		int len = filters == null ? 0 : filters.length;
		InputFilter[] newFilters = new InputFilter[len + 1];
		if (len > 0) {
			System.arraycopy(filters, 0, newFilters, 0, filters.length);
		}
		// Overrides isAllowed so that only the space character is dropped as the user types; every
		// other character passes.
		newFilters[len] = new LoginFilter.UsernameFilterGMail() {
			@Override
			public boolean isAllowed(char c) {
				if (c == ' ') {
					return false;
				} else {
					return true;
				}
			}
		};
		text.setFilters(newFilters);
		text.setSingleLine();
		final ButtonClickListener listener = new ButtonClickListener() {
			@Override
			public void onPositiveClick() {
				loadingDialog.dismissCustomDialog();
			}

			@Override
			public void onNegativeClick() {
				// Validation runs on the trimmed text: a name ending in the excluded suffix is
				// rejected first, whatever its length; otherwise 2 to 12 characters pass. For
				// example "  ab " trims to "ab" (length 2) and is sent, "a" fails, and 13
				// characters fail.
				String nickname = text.getText().toString().trim();
				int length = nickname.length();
				if (nickname.endsWith("老师")) {
					view.setVisibility(View.VISIBLE);
					view.setText(R.string.user_nickname_input_not_allowed);
					view.setTextColor(Color.parseColor("#fe6a66"));
				} else if (2 <= length && length <= 12) {
					view.setVisibility(View.GONE);
					updateNickname(nickname);
				} else {
					view.setVisibility(View.VISIBLE);
					view.setText(R.string.user_nickname_input_invalid);
					view.setTextColor(Color.parseColor("#fe6a66"));
				}
			}
		};

		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		if (!TextUtils.isEmpty(nickname)) {
			builder.setTitle(nickname);
		}
		builder.setView(root);

		// Toggling the dialog's "mShowing" flag decides whether the click closes it
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (listener != null) {
						listener.onPositiveClick();
					}
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					String nickname = text.getText().toString();
					int length = nickname.length();
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// True only for a valid name, so an invalid entry keeps the dialog open
						// and the error text set by the listener stays visible. This check uses
						// the untrimmed text.
						field.set(dialog, 2 <= length && length <= 12 && !nickname.endsWith("老师"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (listener != null) {
						listener.onNegativeClick();
					}
				}
			}
		};

		builder.setPositiveButton(leftStr, onClick);
		builder.setNegativeButton(rightStr, onClick);
		builder.showFullWidth();
	}

	// 更新昵称请求
	void updateNickname(final String nickname) {
		loadingDialog.showWaitingDialog(this, null, getString(R.string.user_nickname_update_waiting), true, false, cancelListener);
		UserNameUpdate.Input input = UserNameUpdate.Input.buildInput(nickname);
		requestCall = Net.request(this, input,
				new ResponseListener<UserNameUpdate>() {
					@Override
					public void onResponse(UserNameUpdate o) {
						onNicknameUpdated(o);
					}

					public void onNicknameUpdated(UserNameUpdate output) {
						loadingDialog.dismissWaitingDialog();
						StatisticsManager.reportState("USER_NICKNAME_UPDATE");
						CommonDialogHelper.showToast(UserMyProfileActivity.this, getString(R.string.user_nickname_update_success), false);
						// The row and the stored user are updated only after the server confirms,
						// so a failed request leaves both unchanged.
						nicknameView.setText(nickname);
						// Reads the user from LoginManager again instead of using the field, and
						// saves it so the next refreshProfile shows the new name.
						UserInfo.User user = LoginManager.getInstance().getUser();
						user.uname = nickname;
						LoginManager.getInstance().saveUser(user);
					}
				},
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException error) {
                        loadingDialog.dismissWaitingDialog();
                        CommonDialogHelper.showToast(UserMyProfileActivity.this, error.getErrorCode().getErrorInfo(), false);
                    }
                });
	}

	// 显示性别选选择对话框
	private void showSexDialog() {
		// Options are filled once per activity instance and reused on later opens.
		if (sexOptions.size() == 0) {
			sexOptions.add(new KeyValuePair<Sex, String>(Sex.MALE, getString(R.string.list_user_sex_boy)));
			sexOptions.add(new KeyValuePair<Sex, String>(Sex.FEMALE, getString(R.string.list_user_sex_girl)));
		}

		// The dialog gets a raw list of pairs whose keys are sex type integers, and that key value
		// is what the item click delivers as sex.
		List list = new ArrayList<KeyValuePair<Integer, String>>();
		list.clear();
		for (KeyValuePair<Sex, String> item : sexOptions) {
			list.add(new KeyValuePair<Object, Object>(item.getKey().getSexType(), item.getValue()));
		}

		selectedSex = LoginManager.getInstance().getUser().sex.getSexType();
		String nickname = getResources().getString(R.string.user_sex_choose);
		loadingDialog.showListDialog(this, nickname, list, new ItemClickListener() {
			@Override
			public void onItemClick(final int sex) {
				if (sex == selectedSex) {
					loadingDialog.dismissCustomDialog();
				} else {
					// selectedSex changes before the request finishes and is not rolled back on
					// error; the next dialog open reads it again from the stored user.
					selectedSex = sex;
					loadingDialog.showWaitingDialog(UserMyProfileActivity.this, null, getString(R.string.user_sex_update_waiting), true, false, cancelListener);
					UserSexUpdate.Input input = UserSexUpdate.Input.buildInput(Sex.getSex(sex));
					requestCall = Net.request(UserMyProfileActivity.this, input,
							new ResponseListener<UserSexUpdate>() {
								@Override
								public void onResponse(UserSexUpdate o) {
									onSexUpdated(o);
								}

								public void onSexUpdated(UserSexUpdate output) {
									StatisticsManager.reportState("USER_GENDER_UPDATE");
									loadingDialog.dismissWaitingDialog();
									CommonDialogHelper.showToast(UserMyProfileActivity.this, getString(R.string.user_sex_update_success), false);
									UserInfo.User user = LoginManager.getInstance().getUser();
									// Sex.getSex turns the clicked type integer back into a Sex
									// value for storage, matching what was sent in the request.
									user.sex = Sex.getSex(sex);
									LoginManager.getInstance().saveUser(user);
									loadingDialog.dismissCustomDialog();
									refreshProfile();
								}
							}, new ErrorListener() {
								@Override
								public void onErrorResponse(NetException error) {
									loadingDialog.dismissCustomDialog();
									loadingDialog.dismissWaitingDialog();
									CommonDialogHelper.showToast(UserMyProfileActivity.this, getString(R.string.user_sex_update_error), false);
								}
							});
				}
			}
		}, null,
				new DialogConfig().setNaviVisible(false));
	}

	// 选取用户头像
	void pickAvatar() {
		photoHelper.showPhotoSourceDialog(UserMyProfileActivity.this, PhotoSource.HEADER);
	}

	// 1000: photo picked, 1002: photo cropped
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 returns a file path from the photo source; a non-empty path starts cropping
		// as request 1002 with the crop width read from preferences.
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				String filePath = data.getStringExtra("RESULT_DATA_FILE_PATH");

				if (!TextUtils.isEmpty(filePath)) {
					if (PreferenceUtils.getBoolean(PhotoPreference.KEY_PHOTO_FINISH_SHOW_GUIDE)) {
						PreferenceUtils.putBoolean(PhotoPreference.KEY_PHOTO_FINISH_SHOW_GUIDE, false);
					}

					// overridePendingTransition(0, 0) right after starting the crop screen turns
					// off the switch animation.
					Intent intent = SimpleImageCropActivity.createCropIntent(this, filePath, PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));
					startActivityForResult(intent, 1002);
					overridePendingTransition(0, 0);
				} else {
					CommonDialogHelper.showToast(this, "读取图片失败了", false);
				}
			} else if (resultCode == SystemCameraActivity.RESULT_READ_FAILED) {
				CommonDialogHelper.showToast(this, "读取图片失败，请更换其他图片", false);
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				byte[] imageData = data.getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
				if (imageData != null) {
					// The cropped bytes come in the result intent and are written to the header
					// capture file, which becomes avatarFile for upload and later deletion.
					File cacheFile = PhotoCaptureHelper.getCaptureFile(PhotoSource.HEADER);
					String filePath = cacheFile.getAbsolutePath();
					FileUtils.writeBytes(filePath, imageData);
					avatarFile = new File(filePath);
					// send server update portrait
					uploadAvatar(avatarFile);
				}
			} else if (resultCode == RESULT_CANCELED) {
				// Cancelling the crop reopens the photo source dialog so the user can choose
				// another picture.
				photoHelper.showPhotoSourceDialog(UserMyProfileActivity.this, PhotoSource.HEADER);
			}
		}
	}

    /**
     * First step of the avatar chain: upload the file, then updateAvatar with the returned pid; an
     * empty or null pid, which includes an upload error, shows a failure toast.
     */
    private void uploadAvatar(File image) {
        if(image != null) {
            uploadImage(image, new Callback<String>() {
                @Override
                public void callback(String result) {
                    onUploadResult(result);
                }

                public void onUploadResult(String pid) {
                    if(!TextUtils.isEmpty(pid)) {
                        updateAvatar(pid);
                    } else {
						CommonDialogHelper.showToastById(UserMyProfileActivity.this, R.string.user_image_upload_failed, false);
                    }
                }
            });
        }
    }

    /**
     * Uploads the file under the "image" part name and always completes the callback once: with
     * the pid on success or with null on error, after closing the waiting dialog.
     */
    private void uploadImage(final File file, final Callback<String> callback) {
		loadingDialog.showWaitingDialog(this, null, getString(R.string.user_image_upload_waiting), true, false, cancelListener);
        ImageUpload.Input input = ImageUpload.Input.buildInput("avatar");
        requestCall = Net.upload(this, input, "image", file, new ResponseListener<ImageUpload>() {
                    @Override
                    public void onResponse(ImageUpload o) {
                        onImageUploaded(o);
                    }

                    public void onImageUploaded(ImageUpload imageUpload) {
						loadingDialog.dismissWaitingDialog();
						callback.callback(imageUpload.pid);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException error) {
						loadingDialog.dismissWaitingDialog();
						callback.callback(null);
						// Reports the error code as a statistics tag; the user-facing message
						// comes from the callback's null result.
						StatisticsManager.reportStateTag("PICTURE_AVATAR_PICTURE_ERROR", "" + error.getErrorCode());
                    }
                });
    }

	/**
	 * Second step of the avatar chain: tells the server to use the uploaded pid as the avatar,
	 * then on success saves it in the user, deletes the local cropped file and reloads the views.
	 */
	void updateAvatar(final String pid) {
		loadingDialog.showWaitingDialog(this, null, getString(R.string.user_image_update_waiting), true, false, cancelListener);
		UserAvatarUpdate.Input input = UserAvatarUpdate.Input.buildInput(pid);
		requestCall = Net.request(this, input,
				new ResponseListener<UserAvatarUpdate>() {
					@Override
					public void onResponse(UserAvatarUpdate o) {
						onAvatarUpdated(o);
					}

					public void onAvatarUpdated(UserAvatarUpdate output) {
						StatisticsManager.reportState("USER_PORTRAIT_UPDATE");
						loadingDialog.dismissWaitingDialog();
						CommonDialogHelper.showToast(UserMyProfileActivity.this, getString(R.string.user_image_update_success), false);
						// Uses the field user from the latest refreshProfile, the same object
						// whose avatar refreshProfile then loads.
						user.avatar = pid;
						LoginManager.getInstance().saveUser(user);
                        FileUtils.deleteFile(avatarFile);
						refreshProfile();
					}
				},
				new ErrorListener() {
					@Override
					public void onErrorResponse(NetException error) {
						loadingDialog.dismissWaitingDialog();
						CommonDialogHelper.showToast(UserMyProfileActivity.this, error.getErrorCode().getErrorInfo(), false);
					}
				});
	}

    /**
     * Passed to every waiting dialog, so cancelling any of them aborts whichever request was
     * started last.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelRequest();
        }
    };
    /**
     * Clears the handle after cancelling so a repeated cancel does nothing.
     */
    void cancelRequest() {
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }

}
