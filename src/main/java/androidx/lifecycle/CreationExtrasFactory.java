package androidx.lifecycle;

import app.viewmodel.ExtrasBase;

/**
 * A view-model factory that can also create a view model from creation extras.
 */
public interface CreationExtrasFactory extends ViewModelProvider.Factory {
    ViewModel create(Class modelClass, ExtrasBase extras);
}
