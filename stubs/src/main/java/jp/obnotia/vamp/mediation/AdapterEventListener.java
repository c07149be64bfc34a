// Stand-in for the mediation SDK (the host program that loads this adapter): only what the adapter
// calls and what a host needs to hand those values in.
package jp.obnotia.vamp.mediation;

public interface AdapterEventListener {
  void onEvent(Event event);
}
