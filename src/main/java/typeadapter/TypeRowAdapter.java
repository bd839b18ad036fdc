/*
 * Row adapter for the type page that maps each model class to the presenter drawing it, so each
 * item added renders by its class.
 */
package typeadapter;

import typepresenter.TypeBackTopSearchPresenter;
import typepresenter.TypeFilterDataPresenter;
import typepresenter.TypeFilterHeaderColumnPresenter;
import typepresenter.TypeItemPresenter;
import typepresenter.TypeLoadMorePresenter;

import typerow.TypeFilterPresenter;
import typerow.TypeRowPresenter;

import androidx.leanback.widget.ListRow;

import cc.solmedor.www.model.type.TypeBackTopSearchModel;
import cc.solmedor.www.model.type.TypeFilterDataModel;
import cc.solmedor.www.model.type.TypeFilterHeaderColumnModel;
import cc.solmedor.www.model.type.TypeFilterModel;
import cc.solmedor.www.model.type.TypeLoadMoreModel;
import cc.solmedor.www.modules.type.vm.TypeVm;

import base.BaseRowAdapter;

import typepage.TypeFragment;

public class TypeRowAdapter extends BaseRowAdapter {
    public TypeRowAdapter(TypeVm typeVm, TypeFragment typeFragment) {
        // The filter and filter-data presenters share the same TypeVm, and the filter and
        // back-top-search presenters both receive typeFragment.
        addPresenter(TypeFilterModel.class, new TypeFilterPresenter(typeVm, typeFragment));
        addPresenter(TypeFilterHeaderColumnModel.class, new TypeFilterHeaderColumnPresenter());
        addPresenter(TypeFilterDataModel.class, new TypeFilterDataPresenter(typeVm));
        // Rows of class ListRow, such as those from RowHelper.bindRow, are drawn by TypeRowPresenter
        // with TypeItemPresenter items.
        addRowPresenter(ListRow.class, new TypeRowPresenter(), TypeItemPresenter.class);
        // The load-more and header-column presenters are built without the view model or the
        // fragment.
        addPresenter(TypeLoadMoreModel.class, new TypeLoadMorePresenter());
        addPresenter(TypeBackTopSearchModel.class, new TypeBackTopSearchPresenter(typeFragment));
    }
}
