package app.feedback;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the feedback screen that lives through configuration changes: the text, the
 * chosen tags (categories), extra system information, the attached pictures, whether the
 * feedback was handed to a mail app (submitState) and a message to show.
 */
public final class FeedbackViewModel extends ViewModel {
    public final MutableLiveData<String> content = new MutableLiveData<>();
    public final MutableLiveData<String> extra = new MutableLiveData<>();
    public final MutableLiveData<List<String>> categories = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<List<Uri>> attachments = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Boolean> submitState = new MutableLiveData<>(false);
    public final MutableLiveData<String> message = new MutableLiveData<>();
}
