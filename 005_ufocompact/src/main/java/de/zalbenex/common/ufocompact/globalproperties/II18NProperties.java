package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains basenames of resource bundles for different dialogs
 */
public interface II18NProperties
{
  /** I18N base name for the COM connection dialog */
  String  COMM_RESOURCE_BUNDLE_BASE                             = "resource.i18n.comm";

  /** I18N base name for the progress bar dialogs */
  String  PROGRESS_RESOURCE_BUNDLE_BASE                             = "resource.i18n.progressbardialog";

  /** I18N base name for the demux discovery dialog */
  String  DEMUX_DISCOVERY_RESOURCE_BUNDLE_BASE                      = "resource.i18n.demuxdiscovery";

  /** I18N base name for the Favorite Management dialog */
  String   FAVORITE_MANAGEMENT_RESOURCE_BUNDLE_BASE                  = "resource.i18n.favoritedialog";

}
