/*
 * Shared database handle; reading db before it is assigned throws.
 */
package app.database

import cc.solmedor.www.common.db.AppDatabase

object AppDatabaseHolder {
    lateinit var db: AppDatabase
}
