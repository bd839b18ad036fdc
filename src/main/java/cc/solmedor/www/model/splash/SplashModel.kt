/*
 * Holds splashType alone; unlike the other models, it has no default.
 */
package cc.solmedor.www.model.splash

data class SplashModel(val splashType: String)
