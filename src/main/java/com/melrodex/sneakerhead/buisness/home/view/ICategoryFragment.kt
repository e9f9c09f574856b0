/*
 * Callbacks a category screen implements to receive either a loaded Category or a failure notice.
 */
package com.melrodex.sneakerhead.buisness.home.view

import com.melrodex.sneakerhead.buisness.home.domain.Category
import com.melrodex.sneakerhead.ui.base.IBaseView

interface ICategoryFragment : IBaseView {

    fun showCategory(category: Category)

    fun showCategoryFail()
}
