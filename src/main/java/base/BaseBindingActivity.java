package base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import cc.solmedor.www.lib.base.BaseViewModel;

import util.ToastUtils;

/**
 * Base of the app's screens: sets the layout from createLayoutConfig, binds it with the binding class
 * and gets the view model of the classes the screen names, shows loading when the view model asks,
 * then lets the screen set up its views.
 */
public abstract class BaseBindingActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends AppCompatActivity {
    private VM viewModel;
    private DB binding;

    protected abstract LayoutConfig createLayoutConfig();

    public void setupViews() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type argument 0 of the screen class is VM, and 1 is DB.
        viewModel = new ViewModelProvider(this).get((Class<VM>) BindingTypes.typeArgument(getClass(), 0));
        setContentView(createLayoutConfig().getLayoutId());
        ViewGroup content = findViewById(android.R.id.content);
        // The binding is made from the layout's root, the first child of the content frame.
        binding = BindingTypes.bind(BindingTypes.typeArgument(getClass(), 1), content.getChildAt(0));
        // Both observers follow this screen's lifecycle and stop when it is destroyed.
        viewModel.loadingEvents().showLoading().observe(this, it -> ToastUtils.showLoading(this));
        viewModel.loadingEvents().dismissLoading().observe(this, it -> ToastUtils.hideLoading());
        // Runs last, once binding and view model are both set.
        setupViews();
    }

    public DB getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
