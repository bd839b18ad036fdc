/*
 * One playable section of a source: its name, url and position, all mutable.
 */
package cc.solmedor.www.model.videodetailnormal

class SectionSource {
    var name: String = ""
    var url: String = ""
    var index: Int = 0
}
