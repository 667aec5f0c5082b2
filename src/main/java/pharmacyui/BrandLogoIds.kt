/*
 * Gathers the drawable resource ids of pharmacy brand logos as properties of one object, so a
 * caller picks a logo by property name. No lookup from a brand string is done here.
 */
package pharmacyui

import com.lanrono.blinkandroid.bpp.R

/** Logo drawable of each pharmacy brand. */
object BrandLogoIds {
    val kroger = R.drawable.logo_kroger
    val walmart = R.drawable.logo_walmart
    val cvs = R.drawable.logo_cvs
    val safeway = R.drawable.logo_safeway
    val publix = R.drawable.logo_publix
    val walgreens = R.drawable.logo_walgreens
    val hyvee = R.drawable.logo_hyvee
    val giant = R.drawable.logo_giant
    val meijer = R.drawable.logo_meijer
    val riteaid = R.drawable.logo_riteaid
    val acme = R.drawable.logo_acme
    val albertsons = R.drawable.logo_albertsons
    val amigos = R.drawable.logo_amigos
    val bartell = R.drawable.logo_bartell
    val bilo = R.drawable.logo_bilo
    val carrs = R.drawable.logo_carrs
    val citymarket = R.drawable.logo_citymarket
    val copps = R.drawable.logo_copps
    val costco = R.drawable.logo_costco
    val dillons = R.drawable.logo_dillons
    val duanereade = R.drawable.logo_duanereade
    val foodcity = R.drawable.logo_foodcity
    val foodlion = R.drawable.logo_foodlion
    val frys = R.drawable.logo_frys
    val fredmeyer = R.drawable.logo_fredmeyer
    val freds = R.drawable.logo_freds
    val gerbes = R.drawable.logo_gerbes
    /**
     * Property names are the brand in lowercase with no spaces or punctuation, matching the
     * drawable name after logo_.
     */
    val gianteagle = R.drawable.logo_gianteagle
    val haggen = R.drawable.logo_haggen
    val hannaford = R.drawable.logo_hannaford
    val harristeeter = R.drawable.logo_harristeeter
    val heb = R.drawable.logo_heb
    val kmart = R.drawable.logo_kmart
    val kingsoopers = R.drawable.logo_kingsoopers
    val longs = R.drawable.logo_longs
    val marianos = R.drawable.logo_marianos
    val marketstreet = R.drawable.logo_marketstreet
    val medicineshoppe = R.drawable.logo_medicineshoppe
    val osco = R.drawable.logo_osco
    val pavilions = R.drawable.logo_pavilions
    val pharmaca = R.drawable.logo_pharmaca
    /**
     * Adding a brand needs a matching logo_ drawable in the resources, or R.drawable lacks the
     * field and the build fails.
     */
    val picknsave = R.drawable.logo_picknsave
    val pricechopper = R.drawable.logo_pricechopper
    val qfc = R.drawable.logo_qfc
    val ralphs = R.drawable.logo_ralphs
    val randalls = R.drawable.logo_randalls
    val samsclub = R.drawable.logo_samsclub
    val savemart = R.drawable.logo_savemart
    val schnucks = R.drawable.logo_schnucks
    val shopko = R.drawable.logo_shopko
    val shoprite = R.drawable.logo_shoprite
    val smiths = R.drawable.logo_smiths
    val stopandshop = R.drawable.logo_stopandshop
    val target = R.drawable.logo_target
    val tomthumb = R.drawable.logo_tomthumb
    val united = R.drawable.logo_united
    val vons = R.drawable.logo_vons
    val wegmans = R.drawable.logo_wegmans
    val weis = R.drawable.logo_weis
    val winndixie = R.drawable.logo_winndixie
    /**
     * default is not a Kotlin keyword, so it needs no backticks. Java callers reach it through
     * getDefault().
     */
    val default = R.drawable.logo_default
}
