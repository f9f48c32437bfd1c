/*
 * Marks a delegate that both creates and binds view holders for an item type.
 */
package app.alnono.core.ui.adapter.delegate

import app.alnono.core.ui.adapter.viewholder.ViewHolderCreator
import app.alnono.core.ui.adapter.viewholder.bind.ViewHolderBinder

interface AdapterDelegate : ViewHolderCreator, ViewHolderBinder
