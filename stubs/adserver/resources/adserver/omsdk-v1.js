// Stand-in for the OM (Open Measurement) service script that the ad server hosts: the SDK fetches
// it and puts it into measured ad pages and sessions; here it only marks the page as measured.
var omidServiceStandIn = true;
