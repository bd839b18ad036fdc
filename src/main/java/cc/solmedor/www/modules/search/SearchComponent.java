package cc.solmedor.www.modules.search;

/**
 * Injection entry point that the base activity casts its generated component to.
 */
public interface SearchComponent {
  void injectSearchActivity(SearchActivity searchActivity);
}
