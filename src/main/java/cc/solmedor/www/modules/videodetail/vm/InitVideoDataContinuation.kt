/*
 * Suspending callable that, when invoked, runs the given view model's prepareSources.
 */
package cc.solmedor.www.modules.videodetail.vm

internal class InitVideoDataContinuation(private val vm: VideoDetailVm) {
    suspend operator fun invoke() {
        vm.prepareSources()
    }
}
