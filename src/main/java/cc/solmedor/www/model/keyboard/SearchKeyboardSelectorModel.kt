package cc.solmedor.www.model.keyboard

/** The search screen's on-screen keyboard row. */
class SearchKeyboardSelectorModel
