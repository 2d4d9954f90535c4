/*
 * Holds one string constant shared under the name BANK_CARD_PHOTO_FINISH.
 */
package com.ixlavel.trust.base.constants

object PhotoConstants {

    const val BANK_CARD_PHOTO_FINISH = "bank_card_photo_finish"
}
